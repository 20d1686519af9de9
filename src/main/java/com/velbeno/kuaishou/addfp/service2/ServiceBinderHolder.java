package com.velbeno.kuaishou.addfp.service2;

/** The one ServiceBinder that every ServiceCallbackImpl shares. */
final class ServiceBinderHolder {
    static final ServiceBinder instance = new ServiceBinder();
}
