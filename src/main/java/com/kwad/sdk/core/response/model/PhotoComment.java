package com.kwad.sdk.core.response.model;

/** A model that PhotoCommentParser reads and writes. */
public class PhotoComment extends JsonModelBase {
    public long subCommentCount;
    public boolean hot;
    public long likedCount;
    public String time;
    public long timestamp;
    public String content;
    public long photo_id;
    public long author_id;
    public long user_id;
    public String user_sex;
    public long comment_id;
    public String headurl;
    public String author_name;
}
