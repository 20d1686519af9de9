package com.kwad.sdk.utils;

import android.os.SystemClock;

/**
 * Times one run in pieces: start, then pause and resume as often as needed. The total adds up the
 * running pieces; the elapsed time is that of the current or last piece.
 */
public class Stopwatch {
    private boolean started;
    private boolean running;
    private long pieceStart;
    private long lastPiece;
    private long total;
    private int pieces;

    public void start() {
        this.started = true;
        this.running = false;
        this.total = 0;
        this.pieces = 0;
        resume();
    }

    public void resume() {
        if (this.running) {
            return;
        }
        this.running = true;
        this.started = true;
        this.pieceStart = SystemClock.elapsedRealtime();
        this.pieces++;
    }

    public void pause() {
        if (!this.running) {
            return;
        }
        this.running = false;
        this.lastPiece = SystemClock.elapsedRealtime() - this.pieceStart;
        this.total += this.lastPiece;
    }

    public boolean isStarted() {
        return this.started;
    }

    public long getTotalTime() {
        return this.running ? this.total + SystemClock.elapsedRealtime() - this.pieceStart : this.total;
    }

    public long getElapsedTime() {
        return this.running ? SystemClock.elapsedRealtime() - this.pieceStart : this.lastPiece;
    }

    public String getSummary() {
        return "total " + getTotalTime() + "ms in " + this.pieces + " pieces" + (this.running ? ", running" : "");
    }
}
