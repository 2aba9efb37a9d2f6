package androidx.viewbinding;

import android.view.View;

/** Stand-in for androidx.databinding:viewbinding (not served): the same interface. */
public interface ViewBinding {
  View getRoot();
}
