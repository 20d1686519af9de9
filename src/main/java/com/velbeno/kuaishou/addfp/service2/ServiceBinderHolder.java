package com.velbeno.kuaishou.addfp.service2;

/** The one ServiceBinder that every ServiceBinderAdapter shares. */
final class ServiceBinderHolder {
    static final ServiceBinder instance = new ServiceBinder();
}
