/*
 * Immutable holder for one shake-prize record: the winner's name and head image, the prize's name,
 * image, link and money amount, a shake count and a timestamp. All values are set once through the
 * constructor and read back through getters, with no setters.
 */
package com.evralix.locklock.bean;

public class ShakeLuckyBean {

    private int mPrizeMoney;
    private String mLuckyName;
    private String mPrizeName;
    private String mLukcyHead;
    private String mImagePrize;
    private String mPrizeLink;
    private int mShakeNum;
    private long mTimestamp;


    /**
     * The parameter order differs from the field order: the prize money comes seventh, after the
     * shake count, although it is the first field declared. Callers must pass arguments in this
     * constructor order.
     */
    public ShakeLuckyBean(String mLuckyName,String mPrizeName,String mLukcyHead,String mImagePrize,
                          String mPrizeLink,int mShakeNum, int mPrizeMoney,long mTimestamp) {
        this.mLuckyName = mLuckyName;
        this.mPrizeName = mPrizeName;
        this.mLukcyHead = mLukcyHead;
        this.mImagePrize = mImagePrize;
        this.mPrizeLink = mPrizeLink;
        this.mShakeNum = mShakeNum;
        this.mPrizeMoney = mPrizeMoney;
        this.mTimestamp = mTimestamp;
    }

    public String getmLuckyName() {
        return mLuckyName;
    }

    public String getmPrizeName() {
        return mPrizeName;
    }

    public String getmLukcyHead() {
        return mLukcyHead;
    }

    public int getmShakeNum() {
        return mShakeNum;
    }

    public long getmTimestamp() {
        return mTimestamp;
    }

    public String getmImagePrize() {
        return mImagePrize;
    }

    public String getmPrizeLink() {
        return mPrizeLink;
    }

    public int getmPrizeMoney() {
        return mPrizeMoney;
    }
}
