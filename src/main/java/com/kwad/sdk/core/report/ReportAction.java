package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.model.JsonModelBase;
import com.kwad.sdk.core.scene.URLPackage;

import org.json.JSONArray;
import org.json.JSONObject;

/** A model that ReportActionParser reads and writes. */
public class ReportAction extends JsonModelBase {
    public long d;
    public String e;
    public long f;
    public long h;
    public long i;
    public long j;
    public JSONObject k;
    public JSONObject l_2;
    public long m;
    public int n;
    public int o;
    public long p;
    public long q;
    public long r_2;
    public long s;
    public long t;
    public long u;
    public long v;
    public long w;
    public long x;
    public long y;
    public long z;
    public long A;
    public long B;
    public String C;
    public int D;
    public int E;
    public int F;
    public int G;
    public int I;
    public String J;
    public URLPackage K = new URLPackage();
    public URLPackage L = new URLPackage();
    public long M;
    public int N;
    public String O;
    public int P;
    public int Q;
    public long R;
    public long S;
    public int T;
    public int V;
    public JSONArray W;
    public JSONArray X;
    public String Y;
    public String Z;
    public String aa;
    public String ab;
    public long ac;
    public long ad;
    public int ae;
    public String af;
    public ExtraInfo ag = new ExtraInfo();
    public int ah;
    public int ai;
    public String aj;
    public long ak;
    public String al;
    public String am;
    public long an;
    public int aq;
    public int ar;
    public int as;
    public JSONArray at;
    public int au;
    public int av;
    public String aw;
    public String ax;
    public int ay;
    public long az;
    public LiveLogInfo aA = new LiveLogInfo();
    public String aB;
    public String aE;
    public String aF;
    public JSONObject aG;
    public JSONArray aH;
    public long aI;
    public int aJ;
    public int aK;
    public int aL;
    public int aM;
    public int aN;
    public JSONArray aP;
    public boolean aQ;
    public String aR;
    public int aS;
    public int aU;
    public String aV;
    public long aW;
    public long aX;
    public int aY;
    public String aZ;
    public long ba;
    public long bb;
    public long bc;
    public long bd;
    public String be;
    public String bf;
    public long bg;
    public long bh;
    public JSONArray bi;
    public long bj;
    public JSONArray bm;

    /** A model that LiveLogInfoParser reads and writes. */
    /** The size of the content feed's view, as its page last laid out. */
    public static class ViewSize {
        private static int width;
        private static int height;

        public static void setWidth(int width) {
            ViewSize.width = width;
        }

        public static void setHeight(int height) {
            ViewSize.height = height;
        }
    }

    public static class LiveLogInfo extends JsonModelBase {
        public String liveStreamId;
        public String expTag;
    }

    /** A model that ReportActionItemParser reads and writes. */
    public static class ExtraInfo extends JsonModelBase {
        public int actionId;
        public int actionValue;
    }
}
