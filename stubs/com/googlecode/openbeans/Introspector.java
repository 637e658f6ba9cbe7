/*
 * Stand-in for the bean introspector of openbeans (java.beans for Android), which Maven Central
 * does not serve: finds a class's readable properties by its public no-argument getters (getX,
 * and isX for booleans).
 */
package com.googlecode.openbeans;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public class Introspector {

    public static BeanInfo getBeanInfo(Class<?> beanClass) {
        Map<String, PropertyDescriptor> found = new TreeMap<String, PropertyDescriptor>();
        for (Method m : beanClass.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                    || m.getReturnType() == void.class) {
                continue;
            }
            String n = m.getName();
            String prop = null;
            if (n.startsWith("get") && n.length() > 3) {
                prop = n.substring(3);
            } else if (n.startsWith("is") && n.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                prop = n.substring(2);
            }
            if (prop != null) {
                String name = Character.toLowerCase(prop.charAt(0)) + prop.substring(1);
                found.put(name, new PropertyDescriptor(name, m));
            }
        }
        return new BeanInfo(found.values().toArray(new PropertyDescriptor[0]));
    }
}
