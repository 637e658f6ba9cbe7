package com.googlecode.openbeans;

/**
 * Stand-in for openbeans' BeanInfo: the properties Introspector found.
 */
public class BeanInfo {
    private final PropertyDescriptor[] descriptors;

    BeanInfo(PropertyDescriptor[] descriptors) {
        this.descriptors = descriptors;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return descriptors.clone();
    }
}
