/*
 * Defines the app's Room database, version 3, over the local tables listed in @Database, and
 * shares one lazily built instance. Callers get the instance from getAppDatabase and then reach
 * each table through its DAO accessor, whose implementation Room generates. When an older on-disk
 * schema is opened, Room chooses among the registered migrations: version 2 runs MIGRATION_2_3,
 * and version 1 runs MIGRATION_1_3 directly, since Room prefers the largest jump. destroyDatabase
 * drops the shared reference so that the next getAppDatabase call builds a new instance.
 */
package com.mellatro.incomeapp.local_storage

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The version here must match the highest migration target, which is 3; with exportSchema false,
 * Room writes no schema JSON during the build.
 */
@Database(entities = [LocalUserProfile::class, LocalUserDevice::class, LocalImage::class, LocalDashboardImage::class,
    LocalMobileConfig::class, LocalBranch::class, LocalUserDeviceTracker::class, LocalBlogTab::class, LocalNotification::class, LocalTravelProfile::class, LocalSetting::class, LocalTravelMyTrips::class,
    LocalTravelMyTripsTravellers::class, LocalTravelFlightStatus::class, LocalTravelGeofencingLocations::class, LocalCountry::class],
    version = 3, exportSchema = false)
abstract class IncomeInsuranceDatabase : RoomDatabase() {

    abstract fun localUserProfileDAO(): LocalUserProfileDao
    abstract fun localUserDeviceDAO(): LocalUserDeviceDao
    abstract fun LocalImageDAO(): LocalImageDao
    abstract fun LocalDashboardImageDAO(): LocalDashboardImageDao
    abstract fun localMobileConfigsDAO(): LocalMobileConfigDao
    abstract fun localBranchDAO(): LocalBranchDao
    abstract fun localUserDeviceTrackerDAO(): LocalUserDeviceTrackerDao
    abstract fun localBlogTabDAO() : LocalBlogTabDao
    abstract fun localNotificationDAO() : LocalNotificationDao
    abstract fun localSettingDAO() : LocalSettingDao
    /**
     * The internal accessors can be called only from within this module; the rest are public.
     */
    internal abstract fun localTravelProfileDAO() : LocalTravelProfileDao
    internal abstract fun localTravelMyTripsDAO() : LocalTravelMyTripsDao
    internal abstract fun localTravelMyTripsTravellersDAO() : LocalTravelMyTripsTravellersDao
    internal abstract fun localCountryDAO() : LocalCountryDao
    internal abstract fun localTravelGeofencingLocationsDAO() : LocalTravelGeofencingLocationsDao
    internal abstract fun localTravelFlightStatusDAO() : LocalTravelFlightStatusDao

    companion object {
        @Volatile
        var INSTANCE: IncomeInsuranceDatabase? = null

        /**
         * Double-checked locking: the unlocked check skips the lock once the instance exists. The
         * return type is nullable only because the field is returned as is, so callers need ?. or
         * !!.
         */
        fun getAppDatabase(context: Context): IncomeInsuranceDatabase? {
            if (INSTANCE == null) {
                synchronized(IncomeInsuranceDatabase::class) {
                    // The elvis inside the lock repeats the null check, so a thread that waited on
                    // the lock reuses the instance the first thread built. applicationContext
                    // keeps the database from holding on to an Activity.
                    INSTANCE = INSTANCE ?: Room.databaseBuilder(context.applicationContext,
                            IncomeInsuranceDatabase::class.java, "0b5f58ad-abef-456c-a458-5669e68bc69a_f3768b96-516b-4816-b351-cf78306f43b6")
                            .addCallback(object : RoomDatabase.Callback() {
                                override fun onCreate(db: SupportSQLiteDatabase) {
                                    super.onCreate(db)
                                }

                                override fun onOpen(database: SupportSQLiteDatabase) {
                                    super.onOpen(database)
                                }
                            })
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .addMigrations(MIGRATION_1_3).allowMainThreadQueries().build()

                }
            }
            return INSTANCE
        }

        /**
         * After any migration, Room checks each table against its entity, so this CREATE statement
         * must match the schema Room generates for LocalCountry. Rows already in
         * TravelMyTripsTravellers get NULL in the new column.
         */
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `Country` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `code` TEXT, `description` TEXT, `numericCode` TEXT)")
                val MIGRATION_1_2_SQL_Update1 = "ALTER TABLE TravelMyTripsTravellers ADD nationalityNew TEXT"
                database.execSQL(MIGRATION_1_2_SQL_Update1)
            }
        }

        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The ALTER statements fail if the column already exists, so each step must run
                // only once, from exactly version 2.
                database.execSQL("CREATE TABLE IF NOT EXISTS `TravelGeofencingLocations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `radius` INTEGER NOT NULL, `guid` TEXT, `coordinates` TEXT NOT NULL, `loiterDelay` INTEGER NOT NULL, `type` TEXT)")
                val MIGRATION_2_3_SQL_Update1 = "ALTER TABLE TravelProfile ADD isBBM INTEGER"
                val MIGRATION_2_3_SQL_Update2 = "ALTER TABLE TravelProfile ADD bbmDeclarationIsAccepted INTEGER"
                val MIGRATION_2_3_SQL_Update3 = "ALTER TABLE TravelProfile ADD bbmDeclarationAcceptedOn TEXT"
                val MIGRATION_2_3_SQL_Update4 = "ALTER TABLE TravelProfile ADD bbmDeclarationSMSCallIsChecked INTEGER"
                val MIGRATION_2_3_SQL_Update5 = "ALTER TABLE TravelProfile ADD bbmDeclarationVersion TEXT"
                // SQLite rejects adding a NOT NULL column without a non-null default. Existing
                // rows take '' here and 0 for isBBM below.
                val MIGRATION_2_3_SQL_Update6 = "ALTER TABLE LocalMobileConfig ADD mode TEXT DEFAULT '' NOT NULL"
                val MIGRATION_2_3_SQL_Update7 = "ALTER TABLE TravelMyTrips ADD isBBM INTEGER DEFAULT 0 NOT NULL"
                val MIGRATION_2_3_SQL_Update8 = "ALTER TABLE TravelMyTrips ADD status TEXT"
                val MIGRATION_2_3_SQL_Update9 = "ALTER TABLE TravelMyTrips ADD premiumPayable REAL"
                val MIGRATION_2_3_SQL_Update10 = "ALTER TABLE TravelMyTripsTravellers ADD GUID TEXT"
                // The statements run in order, and the first one that throws stops the upgrade.
                database.execSQL(MIGRATION_2_3_SQL_Update1)
                database.execSQL(MIGRATION_2_3_SQL_Update2)
                database.execSQL(MIGRATION_2_3_SQL_Update3)
                database.execSQL(MIGRATION_2_3_SQL_Update4)
                database.execSQL(MIGRATION_2_3_SQL_Update5)
                database.execSQL(MIGRATION_2_3_SQL_Update6)
                database.execSQL(MIGRATION_2_3_SQL_Update7)
                database.execSQL(MIGRATION_2_3_SQL_Update8)
                database.execSQL(MIGRATION_2_3_SQL_Update9)
                database.execSQL(MIGRATION_2_3_SQL_Update10)
            }
        }

        // Direct upgrade from version 1: applies the 1->2 and 2->3 steps in one go
        private val MIGRATION_1_3: Migration = object : Migration(1, 3) {
            // This must stay equal to MIGRATION_1_2 followed by MIGRATION_2_3. Otherwise a
            // database upgraded from version 1 ends up with a different schema from one upgraded
            // through version 2, and Room's validation fails for one of them.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL( "CREATE TABLE IF NOT EXISTS `Country` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `code` TEXT, `description` TEXT, `numericCode` TEXT)")
                var MIGRATION_1_2_SQL_Update1 = "ALTER TABLE TravelMyTripsTravellers ADD nationalityNew TEXT"
                database.execSQL(MIGRATION_1_2_SQL_Update1)

                database.execSQL("CREATE TABLE IF NOT EXISTS `TravelGeofencingLocations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `radius` INTEGER NOT NULL, `guid` TEXT, `coordinates` TEXT NOT NULL, `loiterDelay` INTEGER NOT NULL, `type` TEXT)")
                val MIGRATION_2_3_SQL_Update1 = "ALTER TABLE TravelProfile ADD isBBM INTEGER"
                val MIGRATION_2_3_SQL_Update2 = "ALTER TABLE TravelProfile ADD bbmDeclarationIsAccepted INTEGER"
                val MIGRATION_2_3_SQL_Update3 = "ALTER TABLE TravelProfile ADD bbmDeclarationAcceptedOn TEXT"
                val MIGRATION_2_3_SQL_Update4 = "ALTER TABLE TravelProfile ADD bbmDeclarationSMSCallIsChecked INTEGER"
                val MIGRATION_2_3_SQL_Update5 = "ALTER TABLE TravelProfile ADD bbmDeclarationVersion TEXT"
                val MIGRATION_2_3_SQL_Update6 = "ALTER TABLE LocalMobileConfig ADD mode TEXT DEFAULT '' NOT NULL"
                val MIGRATION_2_3_SQL_Update7 = "ALTER TABLE TravelMyTrips ADD isBBM INTEGER DEFAULT 0 NOT NULL"
                val MIGRATION_2_3_SQL_Update8 = "ALTER TABLE TravelMyTrips ADD status TEXT"
                val MIGRATION_2_3_SQL_Update9 = "ALTER TABLE TravelMyTrips ADD premiumPayable REAL"
                val MIGRATION_2_3_SQL_Update10 = "ALTER TABLE TravelMyTripsTravellers ADD GUID TEXT"
                database.execSQL(MIGRATION_2_3_SQL_Update1)
                database.execSQL(MIGRATION_2_3_SQL_Update2)
                database.execSQL(MIGRATION_2_3_SQL_Update3)
                database.execSQL(MIGRATION_2_3_SQL_Update4)
                database.execSQL(MIGRATION_2_3_SQL_Update5)
                database.execSQL(MIGRATION_2_3_SQL_Update6)
                database.execSQL(MIGRATION_2_3_SQL_Update7)
                database.execSQL(MIGRATION_2_3_SQL_Update8)
                database.execSQL(MIGRATION_2_3_SQL_Update9)
                database.execSQL(MIGRATION_2_3_SQL_Update10)
            }
        }

        /**
         * This only clears the shared field and does not close the old object; anyone still
         * holding that object keeps using it.
         */
        fun destroyDatabase() {
            INSTANCE = null
        }
    }
}
