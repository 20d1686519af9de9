package com.kuaishou.aegon;

/**
 * Stand-in for Kuaishou's network library Aegon (a native library no registry serves). The crash
 * reporter only names its package, as one whose frames make a crash the SDK's.
 */
public class Aegon {
}
