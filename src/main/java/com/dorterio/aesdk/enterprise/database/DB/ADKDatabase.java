/*
 * Builds the single Room database behind ADKDao, listing the seventeen entity classes whose tables
 * it holds and taking its schema version from RelmsConfigHelper. Callers get it through
 * getInstance, which creates it once under a class lock and then keeps returning the same object.
 * Table access goes through getADKDao on that instance.
 */
package com.dorterio.aesdk.enterprise.database.DB;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dorterio.aesdk.enterprise.database.entities.AESDKPedRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.AESDKRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.CCTRegistrationEntity;
import com.dorterio.aesdk.enterprise.database.entities.EcommConfigurationEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineFailReversalTransactionEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineRefundTransactionEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineReversalTransactionEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineSaleTransactionEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineSignatureEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineTransCntPedEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineTransCountEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineTransactionsEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineTransactionsEntityMoby;
import com.dorterio.aesdk.enterprise.database.entities.OfflineVoidTransactionEntity;
import com.dorterio.aesdk.enterprise.database.entities.PedInitEntity;
import com.dorterio.aesdk.enterprise.database.entities.TransactionRequestPedEntity;
import com.dorterio.aesdk.enterprise.database.entities.UpdatePedInitEntity;

/**
 * The builder below adds no migrations and no destructive fallback, so raising the version with an
 * existing older file makes Room throw when it opens the database. exportSchema=false stops Room
 * writing a schema JSON file at compile time.
 */
@Database(
        entities = {
                OfflineSignatureEntity.class,
                OfflineSaleTransactionEntity.class,
                OfflineVoidTransactionEntity.class,
                OfflineRefundTransactionEntity.class,
                OfflineReversalTransactionEntity.class,
                OfflineTransactionsEntity.class,
                OfflineFailReversalTransactionEntity.class,
                EcommConfigurationEntity.class,
                OfflineTransCountEntity.class,
                AESDKRegistrationDataEntity.class,
                PedInitEntity.class,
                TransactionRequestPedEntity.class,
                UpdatePedInitEntity.class,
                CCTRegistrationEntity.class,
                AESDKPedRegistrationDataEntity.class,
                OfflineTransactionsEntityMoby.class,
                OfflineTransCntPedEntity.class,
        },
        version = RelmsConfigHelper.databaseVersion, exportSchema = false
)
public abstract class ADKDatabase extends RoomDatabase {

    // Holds the one shared instance. It stays null until the first getInstance call and is never
    // reset.
    private static volatile ADKDatabase instance;
    // The file name inside the app's database directory. Changing it makes Room create a new empty
    // database and leaves the old file untouched.
    private static final String DB_NAME = "adkDatabase.db";

    // Synchronizing on the class makes the null check and creation one step, so concurrent first
    // calls build only one database. Once it exists, later calls ignore their context argument.
    public synchronized static ADKDatabase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    // Never calls allowMainThreadQueries, so any DAO call made on the main thread throws
    // IllegalStateException.
    private static ADKDatabase create(final Context context) {
        return Room.databaseBuilder(
                context,
                ADKDatabase.class,
                DB_NAME).
                build();
    }

    // Room generates the implementation. The returned DAO runs its queries against this database
    // instance.
    public abstract ADKDao getADKDao();
}
