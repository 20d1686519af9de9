package com.kwai;

/**
 * Stand-in for Kuaishou's CPU and memory profiler (a native library no registry serves). The crash
 * reporter only names its package, as one whose frames make a crash the SDK's.
 */
public class CpuMemoryProfiler {
}
