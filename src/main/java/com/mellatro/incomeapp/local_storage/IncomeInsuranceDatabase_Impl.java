/*
 * Defines the SQLite schema for sixteen tables, creates them on a fresh database, checks an
 * existing file against that schema each time it is opened, and hands out one lazily built DAO
 * object per accessor. Room drives the lifecycle. createOpenHelper wraps a RoomOpenHelper
 * delegate, and SQLite calls the delegate's createAllTables, onValidateSchema, dropAllTables and
 * onOpen as the file is created, upgraded or opened. The CREATE statements, the validation maps,
 * the DROP and DELETE lists and the invalidation tracker's table list all name the same sixteen
 * tables, so a change to one table must be made in all five places. The DAOs share this database
 * object and are cached in volatile fields behind double-checked locking, and clearAllTables
 * empties every table in one transaction before reclaiming file space.
 */
package com.mellatro.incomeapp.local_storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database that the rest of the app reaches through the abstract IncomeInsuranceDatabase
 * accessors. Each table is described twice, once as SQL text and once as TableInfo objects, and
 * the two must agree column for column or opening an existing file fails validation.
 */
public final class IncomeInsuranceDatabase_Impl extends IncomeInsuranceDatabase {
  /**
   * Cached DAO instances, one per accessor below. Each starts null and is built on first use by
   * its getter. It is volatile so that a thread reading it outside the lock sees either null or a
   * fully constructed object, never a half-built one.
   */
  private volatile LocalBranchDao _localBranchDao;

  private volatile LocalMobileConfigDao _localMobileConfigDao;

  private volatile LocalNotificationDao _localNotificationDao;

  private volatile LocalUserDeviceDao _localUserDeviceDao;

  private volatile LocalUserProfileDao _localUserProfileDao;

  private volatile LocalBlogTabDao _localBlogTabDao;

  private volatile LocalDashboardImageDao _localDashboardImageDao;

  private volatile LocalImageDao _localImageDao;

  private volatile LocalSettingDao _localSettingDao;

  private volatile LocalUserDeviceTrackerDao _localUserDeviceTrackerDao;

  private volatile LocalTravelProfileDao _localTravelProfileDao;

  /**
   * Cached DAO returned by localTravelMyTripsDAO$app_production_configRelease; TravelMyTrips is
   * the parent table that TravelMyTripsTravellers and TravelFlightStatus reference.
   */
  private volatile LocalTravelMyTripsDao _localTravelMyTripsDao;

  private volatile LocalTravelMyTripsTravellersDao _localTravelMyTripsTravellersDao;

  private volatile LocalTravelFlightStatusDao _localTravelFlightStatusDao;

  private volatile LocalTravelGeofencingLocationsDao _localTravelGeofencingLocationsDao;

  /**
   * Last of the sixteen cached DAO fields; like the others it is written only inside
   * synchronized(this) in its getter.
   */
  private volatile LocalCountryDao _localCountryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(3) declares schema version 3. RoomOpenHelper compares this with the version stored
    // in the file to decide between create, migrate or plain open. The two strings passed after
    // the delegate are the expected identity hash and the legacy hash. The first must equal the
    // value that createAllTables writes into room_master_table, or Room treats the file as having
    // a different schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Runs only when the file has no tables yet, inside the open helper's create step. The
      // statements use IF NOT EXISTS, so running them against a file where some tables already
      // exist leaves those tables untouched rather than failing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // LocalMobileConfig is the only table here with column defaults. The DEFAULT '' clauses
        // must be mirrored by the "''" default strings in onValidateSchema, because TableInfo
        // compares defaults as text. Note that name, value and type default to '' yet stay
        // nullable, so an explicit NULL insert still stores NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalMobileConfig` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT DEFAULT '', `value` TEXT DEFAULT '', `type` TEXT DEFAULT '', `updatedOn` TEXT NOT NULL DEFAULT '', `mode` TEXT NOT NULL DEFAULT '')");
        // latitude and longitude are REAL NOT NULL, so an inserted branch must carry coordinates.
        // status and createdOn are the only required text columns; every other descriptive field
        // may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalBranch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `address` TEXT, `postalCode` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `appointmentUrl` TEXT, `operatingHours` TEXT, `peakHours` TEXT, `note` TEXT, `status` TEXT NOT NULL, `createdOn` TEXT NOT NULL)");
        // Holds three category/name pairs, one for each tab, all required. There is no uniqueness
        // constraint, so nothing here stops several rows from existing at once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalBlogTab` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `firstTabCategory` TEXT NOT NULL, `firstTabCategoryName` TEXT NOT NULL, `secondTabCategory` TEXT NOT NULL, `secondTabCategoryName` TEXT NOT NULL, `thirdTabCategory` TEXT NOT NULL, `thirdTabCategoryName` TEXT NOT NULL)");
        // isRead is the only NOT NULL column apart from id, stored as INTEGER; campaignId is a
        // nullable INTEGER while the other identifiers are text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalNotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `campaignTypeId` TEXT, `title` TEXT, `description` TEXT, `URL` TEXT, `createdOn` TEXT, `isRead` INTEGER NOT NULL, `campaignId` INTEGER, `appId` TEXT, `targetId` TEXT, `subTypeId` TEXT)");
        // Every column is NOT NULL, so a device row cannot be saved until userProfileId,
        // registrationId, deviceId and token are all known. userProfileId has no foreign key, so
        // the database does not check it against LocalUserProfile.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalUserDevice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userProfileId` INTEGER NOT NULL, `devicePlatformId` INTEGER NOT NULL, `registrationId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `createdOn` TEXT NOT NULL, `updatedOn` TEXT NOT NULL, `isVirtual` INTEGER NOT NULL, `token` TEXT NOT NULL)");
        // Unlike LocalUserDevice, userProfileId here is nullable, so a profile row can exist
        // before that id is assigned. interests is a single required TEXT column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalUserProfile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isRegistered` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `ageCategory` INTEGER NOT NULL, `customerTypeId` INTEGER NOT NULL, `interests` TEXT NOT NULL, `userProfileId` INTEGER, `updatedOn` TEXT NOT NULL)");
        // image is a BLOB NOT NULL, so each row stores the full image bytes inside the database
        // file. Large rows here grow the file, which clearAllTables later shrinks with VACUUM.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalDashboardImage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imageType` TEXT NOT NULL, `image` BLOB NOT NULL)");
        // Stores image metadata only (GUID, name, type and timestamps), with every column
        // required; the image bytes themselves are not kept in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalImage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imageGUID` TEXT NOT NULL, `imageName` TEXT NOT NULL, `type` TEXT NOT NULL, `createdOn` TEXT NOT NULL, `updatedOn` TEXT NOT NULL)");
        // This table alone capitalises its key column as Id and its other columns in the same
        // style. The validation map must use exactly these spellings, because TableInfo keys
        // columns by the names the file reports. The step and sleep counters and sync statuses are
        // required integers, while every timestamp and lock time is nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalUserDeviceTracker` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TrackerSource` TEXT NOT NULL, `StepDataLastSyncOn` TEXT, `SleepDataLastSyncOn` TEXT, `LastStepData` INTEGER NOT NULL, `LastSleepData` INTEGER NOT NULL, `StepDataSyncStatus` INTEGER NOT NULL, `SleepDataSyncStatus` INTEGER NOT NULL, `CreatedOn` TEXT, `UpdatedOn` TEXT, `StepLastSyncLockedOn` TEXT, `SleepLastSyncLockedOn` TEXT)");
        // Uses the text column Key as its primary key instead of an autoincrement id. Two rows can
        // therefore never share a Key, and an insert with an existing Key fails unless the
        // inserting statement picks a conflict strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalSetting` (`Key` TEXT NOT NULL, `Value` TEXT NOT NULL, PRIMARY KEY(`Key`))");
        // Apart from id, every column is nullable, including the INTEGER flags, so a partly filled
        // profile can be stored. The table is named TravelProfile even though the entity named in
        // the validation message is LocalTravelProfile.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TravelProfile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UUID` TEXT, `NRIC` TEXT, `isPurchaser` INTEGER, `name` TEXT, `isBBM` INTEGER, `bbmDeclarationIsAccepted` INTEGER, `bbmDeclarationAcceptedOn` TEXT, `bbmDeclarationSMSCallIsChecked` INTEGER, `bbmDeclarationVersion` TEXT)");
        // Parent table for TravelMyTripsTravellers and TravelFlightStatus, both of which reference
        // its id. familyCount, adultCount, childCount, nationality, updatedOn, status and
        // premiumPayable are the nullable columns; every other trip field is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TravelMyTrips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GUID` TEXT NOT NULL, `policyNo` TEXT NOT NULL, `policyType` TEXT NOT NULL, `isPurchasePending` INTEGER NOT NULL, `preXCondition` TEXT NOT NULL, `plan` TEXT NOT NULL, `planName` TEXT NOT NULL, `familyCount` INTEGER, `adultCount` INTEGER, `childCount` INTEGER, `destination` TEXT NOT NULL, `destinationName` TEXT NOT NULL, `periodFrom` TEXT NOT NULL, `periodTo` TEXT NOT NULL, `promoCode` TEXT NOT NULL, `NRIC` TEXT NOT NULL, `name` TEXT NOT NULL, `nationality` TEXT, `createdOn` TEXT NOT NULL, `updatedOn` TEXT, `isBBM` INTEGER NOT NULL, `status` TEXT, `premiumPayable` REAL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TravelMyTripsTravellers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `myTrips` INTEGER NOT NULL, `travellerType` TEXT NOT NULL, `NRIC` TEXT NOT NULL, `name` TEXT NOT NULL, `familyNoOfChild` TEXT NOT NULL, `nationality` TEXT, `createdOn` TEXT NOT NULL, `updatedOn` TEXT, `GUID` TEXT, `nationalityNew` TEXT, FOREIGN KEY(`myTrips`) REFERENCES `TravelMyTrips`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Same parent link and cascade as TravelMyTripsTravellers, so removing a trip also removes
        // its flight status rows; every flight field is required text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TravelFlightStatus` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `myTrips` INTEGER NOT NULL, `carrierCode` TEXT NOT NULL, `flightNo` TEXT NOT NULL, `flightDate` TEXT NOT NULL, `flightTime` TEXT NOT NULL, `flightStatus` TEXT NOT NULL, FOREIGN KEY(`myTrips`) REFERENCES `TravelMyTrips`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The id column lacks NOT NULL, unlike every other table. Because INTEGER PRIMARY KEY
        // makes it an alias of the rowid, inserting NULL still makes SQLite assign the next id.
        // The validation entry for id therefore records notNull as false to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TravelGeofencingLocations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `radius` INTEGER NOT NULL, `guid` TEXT, `coordinates` TEXT NOT NULL, `loiterDelay` INTEGER NOT NULL, `type` TEXT)");
        // Every column except id is nullable, and code has no uniqueness constraint, so duplicate
        // country codes are accepted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Country` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `description` TEXT, `numericCode` TEXT)");
        // Bookkeeping table that Room reads on later opens to compare the stored identity hash
        // with the one passed to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so running the create step again
        // overwrites the hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b45b5d7be9563bd9d359cf8deebb1470')");
      }

      // Called when Room falls back to a destructive migration. It removes all sixteen tables so
      // that createAllTables can rebuild them empty; every stored row is lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `LocalMobileConfig`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalBranch`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalBlogTab`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalNotification`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalUserDevice`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalUserProfile`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalDashboardImage`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalImage`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalUserDeviceTracker`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalSetting`");
        _db.execSQL("DROP TABLE IF EXISTS `TravelProfile`");
        _db.execSQL("DROP TABLE IF EXISTS `TravelMyTrips`");
        _db.execSQL("DROP TABLE IF EXISTS `TravelMyTripsTravellers`");
        _db.execSQL("DROP TABLE IF EXISTS `TravelFlightStatus`");
        _db.execSQL("DROP TABLE IF EXISTS `TravelGeofencingLocations`");
        _db.execSQL("DROP TABLE IF EXISTS `Country`");
        // mCallbacks comes from RoomDatabase and is null when the builder registered no callbacks,
        // which is why it is checked before the loop. Each registered callback is told about the
        // destructive migration, in the order they were added.
        if (mCallbacks != null) {
          // The size is read once before the loop, so a callback that adds another callback during
          // the loop does not extend this pass.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in RoomDatabase's mDatabase before anything else, so code
        // that runs later in this method, including user callbacks, already finds the database
        // attached.
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off on every new connection. Without this line,
        // the CASCADE rules on TravelMyTripsTravellers and TravelFlightStatus would neither delete
        // child rows nor reject orphaned myTrips values.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migrations. It removes the full-text-search sync triggers that Room manages,
        // so a migration can alter tables without triggers firing against them. With no FTS tables
        // in this schema it has nothing to remove.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column takes the name, the SQL type, whether it is NOT NULL, its position
        // in the primary key (0 when it is not part of the key, 1 for the single key column here)
        // and the default value as SQL text. The map capacity equals the number of columns, six in
        // this table.
        final HashMap<String, TableInfo.Column> _columnsLocalMobileConfig = new HashMap<String, TableInfo.Column>(6);
        _columnsLocalMobileConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The default "''" is the literal SQL text of DEFAULT '', quotes included. Writing an
        // empty Java string here would no longer match what SQLite reports for the column.
        _columnsLocalMobileConfig.put("name", new TableInfo.Column("name", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMobileConfig.put("value", new TableInfo.Column("value", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMobileConfig.put("type", new TableInfo.Column("type", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // updatedOn and mode are both NOT NULL and default to '', so an insert that omits them
        // stores '' rather than failing.
        _columnsLocalMobileConfig.put("updatedOn", new TableInfo.Column("updatedOn", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMobileConfig.put("mode", new TableInfo.Column("mode", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // Empty sets still take part in the comparison. If the file had an index or foreign key on
        // this table, equals would fail even though all the columns match.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalMobileConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalMobileConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalMobileConfig = new TableInfo("LocalMobileConfig", _columnsLocalMobileConfig, _foreignKeysLocalMobileConfig, _indicesLocalMobileConfig);
        final TableInfo _existingLocalMobileConfig = TableInfo.read(_db, "LocalMobileConfig");
        // TableInfo.read returns a description built from the file, with no columns when the table
        // is missing, so a missing table also fails equals here and takes this branch.
        if (!_infoLocalMobileConfig.equals(_existingLocalMobileConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalMobileConfig(com.mellatro.incomeapp.local_storage.LocalMobileConfig).\n"
                  + " Expected:\n" + _infoLocalMobileConfig + "\n"
                  + " Found:\n" + _existingLocalMobileConfig);
        }
        // Twelve entries for LocalBranch. latitude and longitude are checked as REAL and NOT NULL,
        // matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsLocalBranch = new HashMap<String, TableInfo.Column>(12);
        _columnsLocalBranch.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBranch.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBranch.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBranch.put("postalCode", new TableInfo.Column("postalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBranch.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBranch.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBranch.put("appointmentUrl", new TableInfo.Column("appointmentUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBranch.put("operatingHours", new TableInfo.Column("operatingHours", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBranch.put("peakHours", new TableInfo.Column("peakHours", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBranch.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBranch.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBranch.put("createdOn", new TableInfo.Column("createdOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalBranch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalBranch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalBranch = new TableInfo("LocalBranch", _columnsLocalBranch, _foreignKeysLocalBranch, _indicesLocalBranch);
        final TableInfo _existingLocalBranch = TableInfo.read(_db, "LocalBranch");
        if (!_infoLocalBranch.equals(_existingLocalBranch)) {
          // The message names the table, then the entity class in parentheses, then the expected
          // and found descriptions; it is what Room shows when validation fails.
          return new RoomOpenHelper.ValidationResult(false, "LocalBranch(com.mellatro.incomeapp.local_storage.LocalBranch).\n"
                  + " Expected:\n" + _infoLocalBranch + "\n"
                  + " Found:\n" + _existingLocalBranch);
        }
        // Seven required columns for LocalBlogTab: the id plus the three category/name pairs.
        final HashMap<String, TableInfo.Column> _columnsLocalBlogTab = new HashMap<String, TableInfo.Column>(7);
        _columnsLocalBlogTab.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBlogTab.put("firstTabCategory", new TableInfo.Column("firstTabCategory", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBlogTab.put("firstTabCategoryName", new TableInfo.Column("firstTabCategoryName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBlogTab.put("secondTabCategory", new TableInfo.Column("secondTabCategory", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBlogTab.put("secondTabCategoryName", new TableInfo.Column("secondTabCategoryName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBlogTab.put("thirdTabCategory", new TableInfo.Column("thirdTabCategory", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalBlogTab.put("thirdTabCategoryName", new TableInfo.Column("thirdTabCategoryName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalBlogTab = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalBlogTab = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalBlogTab = new TableInfo("LocalBlogTab", _columnsLocalBlogTab, _foreignKeysLocalBlogTab, _indicesLocalBlogTab);
        final TableInfo _existingLocalBlogTab = TableInfo.read(_db, "LocalBlogTab");
        if (!_infoLocalBlogTab.equals(_existingLocalBlogTab)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalBlogTab(com.mellatro.incomeapp.local_storage.LocalBlogTab).\n"
                  + " Expected:\n" + _infoLocalBlogTab + "\n"
                  + " Found:\n" + _existingLocalBlogTab);
        }
        // Eleven columns for LocalNotification; only id and isRead are marked NOT NULL, the same
        // as in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsLocalNotification = new HashMap<String, TableInfo.Column>(11);
        _columnsLocalNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalNotification.put("campaignTypeId", new TableInfo.Column("campaignTypeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalNotification.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalNotification.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The column is spelled URL in upper case, in both the CREATE statement and this map.
        _columnsLocalNotification.put("URL", new TableInfo.Column("URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalNotification.put("createdOn", new TableInfo.Column("createdOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalNotification.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalNotification.put("campaignId", new TableInfo.Column("campaignId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalNotification.put("appId", new TableInfo.Column("appId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalNotification.put("targetId", new TableInfo.Column("targetId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalNotification.put("subTypeId", new TableInfo.Column("subTypeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalNotification = new TableInfo("LocalNotification", _columnsLocalNotification, _foreignKeysLocalNotification, _indicesLocalNotification);
        final TableInfo _existingLocalNotification = TableInfo.read(_db, "LocalNotification");
        if (!_infoLocalNotification.equals(_existingLocalNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalNotification(com.mellatro.incomeapp.local_storage.LocalNotification).\n"
                  + " Expected:\n" + _infoLocalNotification + "\n"
                  + " Found:\n" + _existingLocalNotification);
        }
        // All nine LocalUserDevice columns are NOT NULL here, matching the SQL where every column
        // is required.
        final HashMap<String, TableInfo.Column> _columnsLocalUserDevice = new HashMap<String, TableInfo.Column>(9);
        _columnsLocalUserDevice.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDevice.put("userProfileId", new TableInfo.Column("userProfileId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDevice.put("devicePlatformId", new TableInfo.Column("devicePlatformId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDevice.put("registrationId", new TableInfo.Column("registrationId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDevice.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDevice.put("createdOn", new TableInfo.Column("createdOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDevice.put("updatedOn", new TableInfo.Column("updatedOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDevice.put("isVirtual", new TableInfo.Column("isVirtual", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDevice.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalUserDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalUserDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalUserDevice = new TableInfo("LocalUserDevice", _columnsLocalUserDevice, _foreignKeysLocalUserDevice, _indicesLocalUserDevice);
        final TableInfo _existingLocalUserDevice = TableInfo.read(_db, "LocalUserDevice");
        if (!_infoLocalUserDevice.equals(_existingLocalUserDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalUserDevice(com.mellatro.incomeapp.local_storage.LocalUserDevice).\n"
                  + " Expected:\n" + _infoLocalUserDevice + "\n"
                  + " Found:\n" + _existingLocalUserDevice);
        }
        // For LocalUserProfile only userProfileId is marked nullable, so any nullability change to
        // it must be made both here and in the CREATE text.
        final HashMap<String, TableInfo.Column> _columnsLocalUserProfile = new HashMap<String, TableInfo.Column>(8);
        _columnsLocalUserProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserProfile.put("isRegistered", new TableInfo.Column("isRegistered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserProfile.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserProfile.put("ageCategory", new TableInfo.Column("ageCategory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserProfile.put("customerTypeId", new TableInfo.Column("customerTypeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserProfile.put("interests", new TableInfo.Column("interests", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserProfile.put("userProfileId", new TableInfo.Column("userProfileId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserProfile.put("updatedOn", new TableInfo.Column("updatedOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalUserProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalUserProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalUserProfile = new TableInfo("LocalUserProfile", _columnsLocalUserProfile, _foreignKeysLocalUserProfile, _indicesLocalUserProfile);
        final TableInfo _existingLocalUserProfile = TableInfo.read(_db, "LocalUserProfile");
        if (!_infoLocalUserProfile.equals(_existingLocalUserProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalUserProfile(com.mellatro.incomeapp.local_storage.LocalUserProfile).\n"
                  + " Expected:\n" + _infoLocalUserProfile + "\n"
                  + " Found:\n" + _existingLocalUserProfile);
        }
        // LocalDashboardImage checks the image column as type BLOB. Changing the column to another
        // affinity would fail validation for existing files until a migration rewrites the table.
        final HashMap<String, TableInfo.Column> _columnsLocalDashboardImage = new HashMap<String, TableInfo.Column>(3);
        _columnsLocalDashboardImage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDashboardImage.put("imageType", new TableInfo.Column("imageType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalDashboardImage.put("image", new TableInfo.Column("image", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalDashboardImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalDashboardImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalDashboardImage = new TableInfo("LocalDashboardImage", _columnsLocalDashboardImage, _foreignKeysLocalDashboardImage, _indicesLocalDashboardImage);
        final TableInfo _existingLocalDashboardImage = TableInfo.read(_db, "LocalDashboardImage");
        if (!_infoLocalDashboardImage.equals(_existingLocalDashboardImage)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalDashboardImage(com.mellatro.incomeapp.local_storage.LocalDashboardImage).\n"
                  + " Expected:\n" + _infoLocalDashboardImage + "\n"
                  + " Found:\n" + _existingLocalDashboardImage);
        }
        // Six required LocalImage columns, each declared NOT NULL in the SQL.
        final HashMap<String, TableInfo.Column> _columnsLocalImage = new HashMap<String, TableInfo.Column>(6);
        _columnsLocalImage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalImage.put("imageGUID", new TableInfo.Column("imageGUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalImage.put("imageName", new TableInfo.Column("imageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalImage.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalImage.put("createdOn", new TableInfo.Column("createdOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalImage.put("updatedOn", new TableInfo.Column("updatedOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalImage = new TableInfo("LocalImage", _columnsLocalImage, _foreignKeysLocalImage, _indicesLocalImage);
        final TableInfo _existingLocalImage = TableInfo.read(_db, "LocalImage");
        if (!_infoLocalImage.equals(_existingLocalImage)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalImage(com.mellatro.incomeapp.local_storage.LocalImage).\n"
                  + " Expected:\n" + _infoLocalImage + "\n"
                  + " Found:\n" + _existingLocalImage);
        }
        // Key spellings follow the capitalised names of LocalUserDeviceTracker. A map key written
        // as "id" instead of "Id" would make this table fail validation on every open.
        final HashMap<String, TableInfo.Column> _columnsLocalUserDeviceTracker = new HashMap<String, TableInfo.Column>(12);
        _columnsLocalUserDeviceTracker.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDeviceTracker.put("TrackerSource", new TableInfo.Column("TrackerSource", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDeviceTracker.put("StepDataLastSyncOn", new TableInfo.Column("StepDataLastSyncOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDeviceTracker.put("SleepDataLastSyncOn", new TableInfo.Column("SleepDataLastSyncOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDeviceTracker.put("LastStepData", new TableInfo.Column("LastStepData", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDeviceTracker.put("LastSleepData", new TableInfo.Column("LastSleepData", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDeviceTracker.put("StepDataSyncStatus", new TableInfo.Column("StepDataSyncStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDeviceTracker.put("SleepDataSyncStatus", new TableInfo.Column("SleepDataSyncStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDeviceTracker.put("CreatedOn", new TableInfo.Column("CreatedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDeviceTracker.put("UpdatedOn", new TableInfo.Column("UpdatedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDeviceTracker.put("StepLastSyncLockedOn", new TableInfo.Column("StepLastSyncLockedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalUserDeviceTracker.put("SleepLastSyncLockedOn", new TableInfo.Column("SleepLastSyncLockedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalUserDeviceTracker = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalUserDeviceTracker = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalUserDeviceTracker = new TableInfo("LocalUserDeviceTracker", _columnsLocalUserDeviceTracker, _foreignKeysLocalUserDeviceTracker, _indicesLocalUserDeviceTracker);
        final TableInfo _existingLocalUserDeviceTracker = TableInfo.read(_db, "LocalUserDeviceTracker");
        if (!_infoLocalUserDeviceTracker.equals(_existingLocalUserDeviceTracker)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalUserDeviceTracker(com.mellatro.incomeapp.local_storage.LocalUserDeviceTracker).\n"
                  + " Expected:\n" + _infoLocalUserDeviceTracker + "\n"
                  + " Found:\n" + _existingLocalUserDeviceTracker);
        }
        // LocalSetting's primary key is the TEXT column Key at position 1; no integer id exists in
        // this table.
        final HashMap<String, TableInfo.Column> _columnsLocalSetting = new HashMap<String, TableInfo.Column>(2);
        _columnsLocalSetting.put("Key", new TableInfo.Column("Key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSetting.put("Value", new TableInfo.Column("Value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalSetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalSetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalSetting = new TableInfo("LocalSetting", _columnsLocalSetting, _foreignKeysLocalSetting, _indicesLocalSetting);
        final TableInfo _existingLocalSetting = TableInfo.read(_db, "LocalSetting");
        if (!_infoLocalSetting.equals(_existingLocalSetting)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalSetting(com.mellatro.incomeapp.local_storage.LocalSetting).\n"
                  + " Expected:\n" + _infoLocalSetting + "\n"
                  + " Found:\n" + _existingLocalSetting);
        }
        // TravelProfile's flag columns are expected as nullable INTEGERs, matching the CREATE
        // statement where only id is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTravelProfile = new HashMap<String, TableInfo.Column>(10);
        _columnsTravelProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelProfile.put("UUID", new TableInfo.Column("UUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelProfile.put("NRIC", new TableInfo.Column("NRIC", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelProfile.put("isPurchaser", new TableInfo.Column("isPurchaser", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelProfile.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelProfile.put("isBBM", new TableInfo.Column("isBBM", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelProfile.put("bbmDeclarationIsAccepted", new TableInfo.Column("bbmDeclarationIsAccepted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelProfile.put("bbmDeclarationAcceptedOn", new TableInfo.Column("bbmDeclarationAcceptedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelProfile.put("bbmDeclarationSMSCallIsChecked", new TableInfo.Column("bbmDeclarationSMSCallIsChecked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelProfile.put("bbmDeclarationVersion", new TableInfo.Column("bbmDeclarationVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTravelProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTravelProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTravelProfile = new TableInfo("TravelProfile", _columnsTravelProfile, _foreignKeysTravelProfile, _indicesTravelProfile);
        final TableInfo _existingTravelProfile = TableInfo.read(_db, "TravelProfile");
        if (!_infoTravelProfile.equals(_existingTravelProfile)) {
          // The message uses the table name TravelProfile with the entity LocalTravelProfile,
          // because the entity maps to a table whose name differs from the class.
          return new RoomOpenHelper.ValidationResult(false, "TravelProfile(com.mellatro.incomeapp.local_storage.LocalTravelProfile).\n"
                  + " Expected:\n" + _infoTravelProfile + "\n"
                  + " Found:\n" + _existingTravelProfile);
        }
        // Twenty-four columns for TravelMyTrips, the largest table. The map's initial capacity
        // equals that count.
        final HashMap<String, TableInfo.Column> _columnsTravelMyTrips = new HashMap<String, TableInfo.Column>(24);
        _columnsTravelMyTrips.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("GUID", new TableInfo.Column("GUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("policyNo", new TableInfo.Column("policyNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("policyType", new TableInfo.Column("policyType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("isPurchasePending", new TableInfo.Column("isPurchasePending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("preXCondition", new TableInfo.Column("preXCondition", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("plan", new TableInfo.Column("plan", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("planName", new TableInfo.Column("planName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("familyCount", new TableInfo.Column("familyCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("adultCount", new TableInfo.Column("adultCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("childCount", new TableInfo.Column("childCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("destination", new TableInfo.Column("destination", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("destinationName", new TableInfo.Column("destinationName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("periodFrom", new TableInfo.Column("periodFrom", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("periodTo", new TableInfo.Column("periodTo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("promoCode", new TableInfo.Column("promoCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("NRIC", new TableInfo.Column("NRIC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("nationality", new TableInfo.Column("nationality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("createdOn", new TableInfo.Column("createdOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("updatedOn", new TableInfo.Column("updatedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("isBBM", new TableInfo.Column("isBBM", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTrips.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // premiumPayable is the only REAL column in TravelMyTrips, and it is nullable.
        _columnsTravelMyTrips.put("premiumPayable", new TableInfo.Column("premiumPayable", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTravelMyTrips = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTravelMyTrips = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTravelMyTrips = new TableInfo("TravelMyTrips", _columnsTravelMyTrips, _foreignKeysTravelMyTrips, _indicesTravelMyTrips);
        final TableInfo _existingTravelMyTrips = TableInfo.read(_db, "TravelMyTrips");
        if (!_infoTravelMyTrips.equals(_existingTravelMyTrips)) {
          return new RoomOpenHelper.ValidationResult(false, "TravelMyTrips(com.mellatro.incomeapp.local_storage.LocalTravelMyTrips).\n"
                  + " Expected:\n" + _infoTravelMyTrips + "\n"
                  + " Found:\n" + _existingTravelMyTrips);
        }
        // Eleven columns for TravelMyTripsTravellers; its foreign key set below holds one entry
        // instead of being empty.
        final HashMap<String, TableInfo.Column> _columnsTravelMyTripsTravellers = new HashMap<String, TableInfo.Column>(11);
        _columnsTravelMyTripsTravellers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTripsTravellers.put("myTrips", new TableInfo.Column("myTrips", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTripsTravellers.put("travellerType", new TableInfo.Column("travellerType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTripsTravellers.put("NRIC", new TableInfo.Column("NRIC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTripsTravellers.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTripsTravellers.put("familyNoOfChild", new TableInfo.Column("familyNoOfChild", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTripsTravellers.put("nationality", new TableInfo.Column("nationality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTripsTravellers.put("createdOn", new TableInfo.Column("createdOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTripsTravellers.put("updatedOn", new TableInfo.Column("updatedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTripsTravellers.put("GUID", new TableInfo.Column("GUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelMyTripsTravellers.put("nationalityNew", new TableInfo.Column("nationalityNew", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTravelMyTripsTravellers = new HashSet<TableInfo.ForeignKey>(1);
        // TableInfo.ForeignKey arguments are the referenced table, the ON DELETE action, the ON
        // UPDATE action, the local columns and the referenced columns. CASCADE and NO ACTION must
        // match the clauses in the CREATE statement, or a file built from that statement would
        // fail validation.
        _foreignKeysTravelMyTripsTravellers.add(new TableInfo.ForeignKey("TravelMyTrips", "CASCADE", "NO ACTION",Arrays.asList("myTrips"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTravelMyTripsTravellers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTravelMyTripsTravellers = new TableInfo("TravelMyTripsTravellers", _columnsTravelMyTripsTravellers, _foreignKeysTravelMyTripsTravellers, _indicesTravelMyTripsTravellers);
        final TableInfo _existingTravelMyTripsTravellers = TableInfo.read(_db, "TravelMyTripsTravellers");
        if (!_infoTravelMyTripsTravellers.equals(_existingTravelMyTripsTravellers)) {
          return new RoomOpenHelper.ValidationResult(false, "TravelMyTripsTravellers(com.mellatro.incomeapp.local_storage.LocalTravelMyTripsTravellers).\n"
                  + " Expected:\n" + _infoTravelMyTripsTravellers + "\n"
                  + " Found:\n" + _existingTravelMyTripsTravellers);
        }
        // Seven required columns for TravelFlightStatus, including the myTrips link checked by the
        // foreign key below.
        final HashMap<String, TableInfo.Column> _columnsTravelFlightStatus = new HashMap<String, TableInfo.Column>(7);
        _columnsTravelFlightStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelFlightStatus.put("myTrips", new TableInfo.Column("myTrips", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelFlightStatus.put("carrierCode", new TableInfo.Column("carrierCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelFlightStatus.put("flightNo", new TableInfo.Column("flightNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelFlightStatus.put("flightDate", new TableInfo.Column("flightDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelFlightStatus.put("flightTime", new TableInfo.Column("flightTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelFlightStatus.put("flightStatus", new TableInfo.Column("flightStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTravelFlightStatus = new HashSet<TableInfo.ForeignKey>(1);
        // Same CASCADE/NO ACTION foreign key from myTrips to TravelMyTrips(id) as the travellers
        // table. TableInfo compares whole sets, so declaring the key twice on one table would not
        // add an entry.
        _foreignKeysTravelFlightStatus.add(new TableInfo.ForeignKey("TravelMyTrips", "CASCADE", "NO ACTION",Arrays.asList("myTrips"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTravelFlightStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTravelFlightStatus = new TableInfo("TravelFlightStatus", _columnsTravelFlightStatus, _foreignKeysTravelFlightStatus, _indicesTravelFlightStatus);
        final TableInfo _existingTravelFlightStatus = TableInfo.read(_db, "TravelFlightStatus");
        if (!_infoTravelFlightStatus.equals(_existingTravelFlightStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "TravelFlightStatus(com.mellatro.incomeapp.local_storage.LocalTravelFlightStatus).\n"
                  + " Expected:\n" + _infoTravelFlightStatus + "\n"
                  + " Found:\n" + _existingTravelFlightStatus);
        }
        final HashMap<String, TableInfo.Column> _columnsTravelGeofencingLocations = new HashMap<String, TableInfo.Column>(7);
        // notNull is false for the primary key, matching the CREATE statement where id has no NOT
        // NULL. Adding NOT NULL to the SQL alone would break validation for this table.
        _columnsTravelGeofencingLocations.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelGeofencingLocations.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelGeofencingLocations.put("radius", new TableInfo.Column("radius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelGeofencingLocations.put("guid", new TableInfo.Column("guid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelGeofencingLocations.put("coordinates", new TableInfo.Column("coordinates", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelGeofencingLocations.put("loiterDelay", new TableInfo.Column("loiterDelay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTravelGeofencingLocations.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTravelGeofencingLocations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTravelGeofencingLocations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTravelGeofencingLocations = new TableInfo("TravelGeofencingLocations", _columnsTravelGeofencingLocations, _foreignKeysTravelGeofencingLocations, _indicesTravelGeofencingLocations);
        final TableInfo _existingTravelGeofencingLocations = TableInfo.read(_db, "TravelGeofencingLocations");
        if (!_infoTravelGeofencingLocations.equals(_existingTravelGeofencingLocations)) {
          return new RoomOpenHelper.ValidationResult(false, "TravelGeofencingLocations(com.mellatro.incomeapp.local_storage.LocalTravelGeofencingLocations).\n"
                  + " Expected:\n" + _infoTravelGeofencingLocations + "\n"
                  + " Found:\n" + _existingTravelGeofencingLocations);
        }
        // Country is the last table checked; its three text columns are all nullable.
        final HashMap<String, TableInfo.Column> _columnsCountry = new HashMap<String, TableInfo.Column>(4);
        _columnsCountry.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("numericCode", new TableInfo.Column("numericCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountry = new TableInfo("Country", _columnsCountry, _foreignKeysCountry, _indicesCountry);
        final TableInfo _existingCountry = TableInfo.read(_db, "Country");
        if (!_infoCountry.equals(_existingCountry)) {
          return new RoomOpenHelper.ValidationResult(false, "Country(com.mellatro.incomeapp.local_storage.LocalCountry).\n"
                  + " Expected:\n" + _infoCountry + "\n"
                  + " Found:\n" + _existingCountry);
        }
        // Reached only when all sixteen tables matched, so the open can proceed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b45b5d7be9563bd9d359cf8deebb1470", "8c375585ae92b1c137d63db99ff435c6");
    // Wraps the delegate's callback into the SQLite configuration. configuration.name is the file
    // name chosen when the database was built, and configuration.context supplies the Android
    // context.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the concrete open helper can be swapped
    // without touching this class. The helper is returned without opening it; the file is opened
    // on the first database access.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS tables or database views exist in this schema, so the shadow-table and view maps stay
    // empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists every table whose writes should invalidate observers. A new table left out of this
    // list would still work for queries, but observers of it would not be notified of changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LocalMobileConfig","LocalBranch","LocalBlogTab","LocalNotification","LocalUserDevice","LocalUserProfile","LocalDashboardImage","LocalImage","LocalUserDeviceTracker","LocalSetting","TravelProfile","TravelMyTrips","TravelMyTripsTravellers","TravelFlightStatus","TravelGeofencingLocations","Country");
  }

  @Override
  public void clearAllTables() {
    // RoomDatabase's check throws when called from the main thread, unless the database was built
    // to allow main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All the DELETEs share one transaction, so a failure part-way leaves the tables as they
      // were instead of partly emptied.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Defers foreign key checks until commit, so the DELETE order does not need to put
        // children before parents. By commit every table is empty, so no constraint is left
        // violated.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // One DELETE per table, in the same order as the CREATE list. TravelMyTrips is cleared
      // before its two child tables, which the deferral or the disabled foreign keys permit.
      _db.execSQL("DELETE FROM `LocalMobileConfig`");
      _db.execSQL("DELETE FROM `LocalBranch`");
      _db.execSQL("DELETE FROM `LocalBlogTab`");
      _db.execSQL("DELETE FROM `LocalNotification`");
      _db.execSQL("DELETE FROM `LocalUserDevice`");
      _db.execSQL("DELETE FROM `LocalUserProfile`");
      _db.execSQL("DELETE FROM `LocalDashboardImage`");
      _db.execSQL("DELETE FROM `LocalImage`");
      _db.execSQL("DELETE FROM `LocalUserDeviceTracker`");
      _db.execSQL("DELETE FROM `LocalSetting`");
      _db.execSQL("DELETE FROM `TravelProfile`");
      _db.execSQL("DELETE FROM `TravelMyTrips`");
      _db.execSQL("DELETE FROM `TravelMyTripsTravellers`");
      _db.execSQL("DELETE FROM `TravelFlightStatus`");
      _db.execSQL("DELETE FROM `TravelGeofencingLocations`");
      _db.execSQL("DELETE FROM `Country`");
      // Marks the work for commit; if any DELETE throws, this is skipped and endTransaction rolls
      // everything back.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, so the transaction is always closed and, below
      // Lollipop, foreign keys are always switched back on.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores enforcement switched off before the transaction, so later writes on this
        // connection keep their CASCADE and reference checks.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Forces a full write-ahead-log checkpoint so that the deleted pages are written back to the
      // main file before VACUUM. The cursor from query is closed straight away because only the
      // side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If clearAllTables was called within an outer
      // transaction, endTransaction leaves that outer one open and VACUUM is skipped, so the file
      // keeps its size until a later vacuum.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LocalBranchDao localBranchDAO() {
    if (_localBranchDao != null) {
      return _localBranchDao;
    } else {
      // The lock is the database object itself, shared by every DAO getter here, so first-time
      // creation of different DAOs is serialised too.
      synchronized(this) {
        if(_localBranchDao == null) {
          _localBranchDao = new LocalBranchDao_Impl(this);
        }
        return _localBranchDao;
      }
    }
  }

  @Override
  public LocalMobileConfigDao localMobileConfigsDAO() {
    if (_localMobileConfigDao != null) {
      return _localMobileConfigDao;
    } else {
      synchronized(this) {
        if(_localMobileConfigDao == null) {
          _localMobileConfigDao = new LocalMobileConfigDao_Impl(this);
        }
        return _localMobileConfigDao;
      }
    }
  }

  @Override
  public LocalNotificationDao localNotificationDAO() {
    if (_localNotificationDao != null) {
      return _localNotificationDao;
    } else {
      synchronized(this) {
        if(_localNotificationDao == null) {
          _localNotificationDao = new LocalNotificationDao_Impl(this);
        }
        return _localNotificationDao;
      }
    }
  }

  @Override
  public LocalUserDeviceDao localUserDeviceDAO() {
    if (_localUserDeviceDao != null) {
      return _localUserDeviceDao;
    } else {
      synchronized(this) {
        if(_localUserDeviceDao == null) {
          _localUserDeviceDao = new LocalUserDeviceDao_Impl(this);
        }
        return _localUserDeviceDao;
      }
    }
  }

  @Override
  public LocalUserProfileDao localUserProfileDAO() {
    if (_localUserProfileDao != null) {
      return _localUserProfileDao;
    } else {
      synchronized(this) {
        if(_localUserProfileDao == null) {
          _localUserProfileDao = new LocalUserProfileDao_Impl(this);
        }
        return _localUserProfileDao;
      }
    }
  }

  @Override
  public LocalBlogTabDao localBlogTabDAO() {
    if (_localBlogTabDao != null) {
      return _localBlogTabDao;
    } else {
      synchronized(this) {
        if(_localBlogTabDao == null) {
          _localBlogTabDao = new LocalBlogTabDao_Impl(this);
        }
        return _localBlogTabDao;
      }
    }
  }

  @Override
  public LocalDashboardImageDao LocalDashboardImageDAO() {
    if (_localDashboardImageDao != null) {
      return _localDashboardImageDao;
    } else {
      synchronized(this) {
        if(_localDashboardImageDao == null) {
          _localDashboardImageDao = new LocalDashboardImageDao_Impl(this);
        }
        return _localDashboardImageDao;
      }
    }
  }

  @Override
  public LocalImageDao LocalImageDAO() {
    if (_localImageDao != null) {
      return _localImageDao;
    } else {
      synchronized(this) {
        if(_localImageDao == null) {
          _localImageDao = new LocalImageDao_Impl(this);
        }
        return _localImageDao;
      }
    }
  }

  @Override
  public LocalSettingDao localSettingDAO() {
    if (_localSettingDao != null) {
      return _localSettingDao;
    } else {
      synchronized(this) {
        if(_localSettingDao == null) {
          _localSettingDao = new LocalSettingDao_Impl(this);
        }
        return _localSettingDao;
      }
    }
  }

  @Override
  public LocalUserDeviceTrackerDao localUserDeviceTrackerDAO() {
    if (_localUserDeviceTrackerDao != null) {
      return _localUserDeviceTrackerDao;
    } else {
      synchronized(this) {
        if(_localUserDeviceTrackerDao == null) {
          _localUserDeviceTrackerDao = new LocalUserDeviceTrackerDao_Impl(this);
        }
        return _localUserDeviceTrackerDao;
      }
    }
  }

  @Override
  public LocalTravelProfileDao localTravelProfileDAO$app_production_configRelease() {
    if (_localTravelProfileDao != null) {
      return _localTravelProfileDao;
    } else {
      synchronized(this) {
        if(_localTravelProfileDao == null) {
          _localTravelProfileDao = new LocalTravelProfileDao_Impl(this);
        }
        return _localTravelProfileDao;
      }
    }
  }

  @Override
  public LocalTravelMyTripsDao localTravelMyTripsDAO$app_production_configRelease() {
    if (_localTravelMyTripsDao != null) {
      return _localTravelMyTripsDao;
    } else {
      synchronized(this) {
        if(_localTravelMyTripsDao == null) {
          _localTravelMyTripsDao = new LocalTravelMyTripsDao_Impl(this);
        }
        return _localTravelMyTripsDao;
      }
    }
  }

  @Override
  public LocalTravelMyTripsTravellersDao localTravelMyTripsTravellersDAO$app_production_configRelease(
      ) {
    if (_localTravelMyTripsTravellersDao != null) {
      return _localTravelMyTripsTravellersDao;
    } else {
      synchronized(this) {
        if(_localTravelMyTripsTravellersDao == null) {
          _localTravelMyTripsTravellersDao = new LocalTravelMyTripsTravellersDao_Impl(this);
        }
        return _localTravelMyTripsTravellersDao;
      }
    }
  }

  @Override
  public LocalTravelFlightStatusDao localTravelFlightStatusDAO$app_production_configRelease() {
    if (_localTravelFlightStatusDao != null) {
      return _localTravelFlightStatusDao;
    } else {
      synchronized(this) {
        if(_localTravelFlightStatusDao == null) {
          _localTravelFlightStatusDao = new LocalTravelFlightStatusDao_Impl(this);
        }
        return _localTravelFlightStatusDao;
      }
    }
  }

  @Override
  public LocalTravelGeofencingLocationsDao localTravelGeofencingLocationsDAO$app_production_configRelease(
      ) {
    if (_localTravelGeofencingLocationsDao != null) {
      return _localTravelGeofencingLocationsDao;
    } else {
      synchronized(this) {
        if(_localTravelGeofencingLocationsDao == null) {
          _localTravelGeofencingLocationsDao = new LocalTravelGeofencingLocationsDao_Impl(this);
        }
        return _localTravelGeofencingLocationsDao;
      }
    }
  }

  @Override
  public LocalCountryDao localCountryDAO$app_production_configRelease() {
    if (_localCountryDao != null) {
      return _localCountryDao;
    } else {
      synchronized(this) {
        if(_localCountryDao == null) {
          _localCountryDao = new LocalCountryDao_Impl(this);
        }
        return _localCountryDao;
      }
    }
  }
}
