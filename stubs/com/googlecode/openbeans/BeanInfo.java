/*
 * Stand-in for openbeans' BeanInfo: the properties Introspector found.
 */
package com.googlecode.openbeans;

public class BeanInfo {
    private final PropertyDescriptor[] descriptors;

    BeanInfo(PropertyDescriptor[] descriptors) {
        this.descriptors = descriptors;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return descriptors.clone();
    }
}
