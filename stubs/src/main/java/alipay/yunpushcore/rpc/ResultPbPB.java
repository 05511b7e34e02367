// Stand-in for mPaaS push (Alibaba's repo only, not served): result of a push-server call.
package alipay.yunpushcore.rpc;

public class ResultPbPB {
    public boolean success;
    public String resultMsg;

    @Override
    public String toString() {
        return "ResultPbPB{success=" + success + ", resultMsg=" + resultMsg + "}";
    }
}
