/*
 * Carries one share task (id, title, summary, thumbnail, content, encoded URL and two bonus
 * amounts) and makes it Parcelable so it can pass between Android components. writeToParcel
 * flattens the fields in a fixed order, and CREATOR rebuilds a bean by reading them back in that
 * same order. Once built, the getters only read the fields.
 */
package com.evralix.locklock.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareTaskBean implements Parcelable {

    private int mId;
    private String mTitle;
    private String mSummary;
    private String mThumb;
    private String mContent;
    private String mUrlEncoded;
    private int mBonus;
    private int mBonusComplete;


    /**
     * Used by CREATOR to build an empty bean, which it then fills field by field from the parcel.
     */
    public ShareTaskBean() {

    }

    public ShareTaskBean(int mId, String mTitle, String mSummary, String mThumb, String mContent,
                         String mUrlEncoded, int mBonus, int mBonusComplete) {
        this.mId = mId;
        this.mTitle = mTitle;
        this.mSummary = mSummary;
        this.mThumb = mThumb;
        this.mContent = mContent;
        this.mUrlEncoded = mUrlEncoded;
        this.mBonus = mBonus;
        this.mBonusComplete = mBonusComplete;
    }

    /**
     * The reads must follow the exact order and types that writeToParcel writes: int, five
     * strings, then two ints. Adding, removing or reordering a field in only one of the two places
     * would shift every later value.
     */
    public static final Creator<ShareTaskBean> CREATOR = new Creator<ShareTaskBean>() {
        @Override
        public ShareTaskBean createFromParcel(Parcel source) {
            // The Creator is nested in the class, so it can assign the private fields directly
            // instead of going through the eight-argument constructor.
            ShareTaskBean mBean = new ShareTaskBean();
            mBean.mId = source.readInt();
            mBean.mTitle = source.readString();
            mBean.mSummary = source.readString();
            mBean.mThumb = source.readString();
            mBean.mContent = source.readString();
            mBean.mUrlEncoded = source.readString();
            mBean.mBonus = source.readInt();
            mBean.mBonusComplete = source.readInt();
            return mBean;
        }

        @Override
        public ShareTaskBean[] newArray(int size) {
            return new ShareTaskBean[size];
        }
    };


    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only ints and strings, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mTitle);
        dest.writeString(mSummary);
        dest.writeString(mThumb);
        dest.writeString(mContent);
        dest.writeString(mUrlEncoded);
        dest.writeInt(mBonus);
        dest.writeInt(mBonusComplete);
    }

    public int getmId() {
        return mId;
    }


    public String getmTitle() {
        return mTitle;
    }

    public String getmSummary() {
        return mSummary;
    }

    public String getmThumb() {
        return mThumb;
    }

    public String getmContent() {
        return mContent;
    }


    public String getmUrlEncoded() {
        return mUrlEncoded;
    }


    public int getmBonus() {
        return mBonus;
    }


    public int getmBonusComplete() {
        return mBonusComplete;
    }


}
