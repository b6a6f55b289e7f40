/*
 * Lists the classes that sit directly in the package of a given class by opening the jar that
 * class was loaded from and reading its entry names. AbstractEncryptor uses the list to discover
 * encryptor implementations.
 */
package com.galtenex.encryptor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

public class ClassScanner {

    private ClassScanner() {
    }

    public static String getPackageName(Class clazz) {
        int i = clazz.getName().lastIndexOf('.');

        // corner case: no package
        if (i < 0) {
            return "";
        }
        return clazz.getName().substring(0, i);
    }

    public static List listPackageClasses(ClassLoader clazzloader, Class clazz) throws IOException {
        // The URL of the class file itself shows where the package lives; from a jar it reads
        // 'jar:<jar url>!/<entry path>', and a URL without '!' gives null instead of a list.
        String selfurl = clazzloader.getResource(clazz.getName().replace('.', '/') + ".class").toString();
        int i = selfurl.indexOf('!');
        if (i == -1) {
            return null;
        }

        // selfurl is like "jar:file:/D:/example/applet.jar!/example/method.class
        String jardesc = selfurl.substring(4, i);

        URL jarurl = new URL(jardesc);
        InputStream is = jarurl.openStream();
        JarInputStream jarfile = null;
        try {
            jarfile = new JarInputStream(is);
            List clazzList = new ArrayList();

            String classPackageName = getPackageName(clazz);
            String basePackagename = classPackageName.replace('.', '/') + "/";
            while (true) {
                JarEntry jarentry = jarfile.getNextJarEntry();
                if (jarentry == null) {
                    break;
                }
                String filename = jarentry.getName();
                // Keeps only entries directly in the package: a subpackage entry has its last '/'
                // past the prefix, and the directory entry has no '.class'.
                // 'com/galtenex/encryptor/impl/IdentityTransform.class' becomes
                // 'com.galtenex.encryptor.impl.IdentityTransform'.
                if (filename.startsWith(basePackagename) && filename.lastIndexOf('/') <= basePackagename.length()
                        && filename.indexOf(".class") > 0) {
                    filename = filename.substring(0, filename.lastIndexOf('.')).replace('/', '.');
                    clazzList.add(filename);
                }
            }
            return clazzList;
        } finally {
            // Closing the JarInputStream also closes the stream it wraps; the raw stream is closed
            // directly only when the wrapper was never built.
            if (jarfile != null) {
                jarfile.close();
            } else {
                is.close();
            }
        }
    }




}
