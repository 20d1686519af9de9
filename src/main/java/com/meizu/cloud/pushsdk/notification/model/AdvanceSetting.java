package com.meizu.cloud.pushsdk.notification.model;

/**
 * The effects a notification comes with.
 */
public class AdvanceSetting {
    private final NotifyType notifyType = new NotifyType();

    public NotifyType getNotifyType() {
        return notifyType;
    }

    /** Sound, vibration and lights: each on unless the message turns it off. */
    public static class NotifyType {
        private boolean sound = true;
        private boolean vibrate = true;
        private boolean lights = true;

        public boolean isSound() {
            return sound;
        }

        public void setSound(boolean sound) {
            this.sound = sound;
        }

        public boolean isVibrate() {
            return vibrate;
        }

        public void setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
        }

        public boolean isLights() {
            return lights;
        }

        public void setLights(boolean lights) {
            this.lights = lights;
        }
    }
}
