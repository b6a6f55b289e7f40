/*
 * Gives each thread its own empty Properties on first access.
 */
package com.galtenex.encryptor;

import java.util.Properties;

final class PropertiesThreadLocal extends ThreadLocal {
    protected synchronized Object initialValue() {
        return new Properties();
    }
}
