package dao

/**
 * The DAO of ProfileDatabase (table ap_profile). It declares no queries: ProfileDatabase_Impl only
 * registers it, with no type converters.
 */
interface ProfileDao
