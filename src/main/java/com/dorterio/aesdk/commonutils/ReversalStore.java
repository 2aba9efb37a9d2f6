/*
 * Serializable container of four thread-safe string lists, holding offline sale, reversal,
 * signature and void records, plus a class-wide flag saying whether the store's file exists.
 * Getters hand out the live lists, so callers add to and remove from the store directly. Setters
 * swap in whole lists.
 */
package com.dorterio.aesdk.commonutils;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReversalStore implements Serializable {

    /**
     * Static, so it is shared by all instances and is not part of the serialized state; it must be
     * set again after deserializing.
     */
    private static boolean isReversalStoreFileExist = false;
    /**
     * Must stay unchanged for stores written earlier with this class to deserialize; changing it
     * makes reading them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * CopyOnWriteArrayList lets one thread iterate while another adds or removes, without
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<String> offSaleStore = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<String> offReversalStore = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<String> offSignatureStore = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<String> offVoidStore = new CopyOnWriteArrayList<>();

    public static boolean isReversalStoreFileExist() {

        return isReversalStoreFileExist;
    }

    public static void setReversalStoreFileExist(boolean isReversalStoreFileExist) {

        ReversalStore.isReversalStoreFileExist = isReversalStoreFileExist;
    }

    public CopyOnWriteArrayList<String> getOffSaleStore() {
        return offSaleStore;
    }

    /**
     * Replaces the reference, so lists obtained earlier from the getter no longer belong to the
     * store; passing null makes the getter return null.
     */
    public void setOffSaleStore(CopyOnWriteArrayList<String> offSaleStore) {
        this.offSaleStore = offSaleStore;
    }

    public CopyOnWriteArrayList<String> getOffReversalStore() {
        return offReversalStore;
    }

    public void setOffReversalStore(CopyOnWriteArrayList<String> offReversalStore) {
        this.offReversalStore = offReversalStore;
    }

    public CopyOnWriteArrayList<String> getOffSignatureStore() {
        return offSignatureStore;
    }

    public void setOffSignatureStore(CopyOnWriteArrayList<String> offSignatureStore) {
        this.offSignatureStore = offSignatureStore;
    }

    public CopyOnWriteArrayList<String> getOffVoidStore() {
        return offVoidStore;
    }

    public void setOffVoidStore(CopyOnWriteArrayList<String> offVoidStore) {
        this.offVoidStore = offVoidStore;
    }

}
