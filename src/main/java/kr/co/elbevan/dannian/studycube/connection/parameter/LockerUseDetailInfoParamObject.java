package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class LockerUseDetailInfoParamObject extends CommonParamterObject {
    /**
     * Two distinct keys; swapping uid and key is not caught here.
     */
    public String uid; // 좌석 구매정보 KEY
    public String key; // 사물함 결제정보 Key
}
