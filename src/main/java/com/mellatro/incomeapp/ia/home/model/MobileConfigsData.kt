/*
 * Bundles booking settings, sunset settings, a list of URL entries and a last-updated string. It
 * also offers name-based reads through a local configuration DAO. Both read methods fetch the
 * entry by name and return its value, or null.
 */
package com.mellatro.incomeapp.ia.home.model

import com.mellatro.incomeapp.local_storage.LocalMobileConfig
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao

class MobileConfigsData {
    internal val bbmConfiguration = BBMMConfiguration()
    internal val ohConfiguration = OHConfiguration()
    internal val urls = ArrayList<MobileConfig>()
    internal val lastUpdatedOn: String = ""

    // Getter calls that DashboardAPICalls uses for the properties above.
    @JvmName("bbmConfigurationValue") internal fun getBbmConfiguration() = bbmConfiguration
    @JvmName("ohConfigurationValue") internal fun getOhConfiguration() = ohConfiguration
    @JvmName("urlsValue") internal fun getUrls() = urls
    @JvmName("lastUpdatedOnValue") internal fun getLastUpdatedOn() = lastUpdatedOn

    internal fun getUrl(mobileConfigName: String, mobileConfigDao : LocalMobileConfigDao?): String? {
        if(mobileConfigDao!=null)
        {
            val config: LocalMobileConfig? = mobileConfigDao.getMobileConfigsByName(mobileConfigName)
            // Null is returned both when no DAO is passed and when it finds no entry, so the
            // caller cannot tell these apart.
            if(config!=null)
                return config.value
        }
        return null
    }

    /**
     * Same body as getUrl, so either method reads any key.
     */
    internal fun getBBMConfig(mobileConfigName: String, mobileConfigDao : LocalMobileConfigDao?): String? {
        if(mobileConfigDao!=null)
        {
            val config: LocalMobileConfig? = mobileConfigDao.getMobileConfigsByName(mobileConfigName)
            if(config!=null)
                return config.value
        }
        return null
    }
}
