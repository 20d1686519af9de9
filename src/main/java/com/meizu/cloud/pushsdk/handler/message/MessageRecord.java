/*
 * Wraps a MessageV3 with a title, a status and a count so that the group can be passed across
 * process boundaries as an Android Parcelable. writeToParcel and the Parcel constructor handle the
 * four fields in the same order: message, title, status, count. CREATOR rebuilds instances through
 * that constructor. toString joins the fields with label text that decrypt decodes on every call.
 */
package com.meizu.cloud.pushsdk.handler.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public class MessageRecord implements Parcelable {

    private MessageV3 message;
    private String title;
    private int status;
    private int count;

    /**
     * Only the message is set here, so title stays null and status and count stay 0 until their
     * setters run.
     */
    public MessageRecord(MessageV3 message) {
        this.message = message;
    }

    public MessageV3 getMessage() {
        return message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // The four decrypt calls take adjoining slices of encodedChars, 0–28, 28–47, 47–65 and
        // 65–74, each with its own key.
        return decrypt(0, 28, 28856) + this.message + decrypt(28, 47, 29482) + this.title + "'" + decrypt(47, 65, 23731) + this.status + "'" + decrypt(65, 74, 29927) + this.count + "'}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here must match the reads in the Parcel constructor, or fields come back
        // shifted into the wrong slots.
        parcel.writeParcelable(this.message, i);
        parcel.writeString(this.title);
        parcel.writeInt(this.status);
        parcel.writeInt(this.count);
    }

    protected MessageRecord(Parcel parcel) {
        // The class loader passed in lets the framework find MessageV3 when it unmarshals the
        // nested Parcelable.
        this.message = parcel.readParcelable(MessageV3.class.getClassLoader());
        this.title = parcel.readString();
        this.status = parcel.readInt();
        this.count = parcel.readInt();
    }

    /**
     * Parcelable requires this field; newArray returns an array of i null slots.
     */
    public static final Creator<MessageRecord> CREATOR = new Creator<MessageRecord>() {
        @Override
        public MessageRecord createFromParcel(Parcel parcel) {
            return new MessageRecord(parcel);
        }

        @Override
        public MessageRecord[] newArray(int i) {
            return new MessageRecord[i];
        }
    };
    
    private static short[] encodedChars = new short[]{28918, 28887, 28876, 28881, 28894, 28881, 28891, 28889,
	 28876, 28881, 28887, 28886, 28907, 28876, 28889, 28876, 28893, 28867, 28885, 28893, 28875, 28875, 
	 28889, 28895, 28893, 28910, 28811, 28805, 29446, 29450, 29508, 29509, 29534, 29507, 29516, 29507,
	 29513, 29515, 29534, 29507, 29509, 29508, 29562, 29505, 29517, 29463, 29453, 23711, 23699, 23773, 
	 23772, 23751, 23770, 23765, 23770, 23760, 23762, 23751, 23770, 23772, 23773, 23802, 23767, 23694, 
	 23700, 29899, 29895, 29844, 29843, 29830, 29843, 29826, 29914, 29888};

    // XOR-decodes the slice [word1, word2) of encodedChars with the given key
    private static String decrypt(final int word1, final int word2, final int first) {     
        // The result length is word2 - word1, so decrypt(65, 74, k) yields 9 chars. If word2 is
        // less than word1, creating the array throws, and a slice that runs past the table end
        // throws ArrayIndexOutOfBoundsException.
        final char[] token = new char[word2 - word1];
        for (int i = 0; i < word2 - word1; i++) {
        	token[i] = (char) (encodedChars[word1 + i] ^ first);
        }
        return new String(token);
    }
}
