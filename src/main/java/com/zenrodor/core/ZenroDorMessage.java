package com.zenrodor.core;

/**
 * A message a push platform delivered, as the receiver is handed it when it arrives or its
 * notification is clicked; the app's receiver reads nothing from it.
 */
public class ZenroDorMessage {
}
