package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK's identifier holder (com.bun.miitmdid, not served by a registry).
 */
public interface IdSupplier {

    String getOAID();

    String getVAID();
}
