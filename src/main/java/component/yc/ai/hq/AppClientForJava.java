/*
 * Wraps a native market-data client. Loading the class loads the HQSocket library, and the native
 * methods set the server and login, connect, reconnect, disconnect and submit AppRequest objects.
 * Pushed data reaches Java as AppResponse objects through messageManage, which passes each one to
 * the registered OnPushListener. The listener is the only state held on the Java side. The private
 * test method prints a response's fields to standard output according to its msgtype.
 */
package component.yc.ai.hq;

import component.yc.ai.hq.domain.AppRequest;
import component.yc.ai.hq.domain.AppResponse;
import component.yc.ai.hq.domain.MessageType;
import component.yc.ai.hq.listener.OnPushListener;

/**
 *
 * 行情客户端
 *
 */
public class AppClientForJava {

    static{
        // 加载c++生成的动态库
        System.loadLibrary("HQSocket");
    }

    /**
     * Null until setOnPushListener is called; while it is null, messageManage drops every response
     * it receives.
     */
    private OnPushListener onPushListener;

    public void setOnPushListener(OnPushListener onPushListener) {
        this.onPushListener = onPushListener;
    }

    /**
     * 设置行情主机
     * @param strQshq 主机IP
     * @param strQsPort  主机端口
     */
    public native void setServer(String strQshq, String strQsPort);

    /**
     * 设置账号认证数据
     * @param strLoginid 登录ID
     * @param strLoginPwd 登录密码
     */
    public native void setUser(String strLoginid, String strLoginPwd);

    /**
     *
     * 建立行情连接
     */
    public native boolean connect();

    /**
     *
     * 重连接口
     */
    public native boolean reConnect();

    /**
     *断开连接
     */
    public native void disConnect();

    /**
     * Takes one AppRequest described by its public fields, for example opreate OF_SUBSCRIBE with
     * msgtype MT_REALKDATA and a kdcycle from KDataCycle; the boolean result is produced by the
     * native implementation.
     */
    public native boolean addRequest(AppRequest domain);

    public native String[] mytest();

    /**
     * Because it is synchronized on this client, calls to it never overlap, so the listener sees
     * responses one at a time even if several threads deliver them.
     */
    public  synchronized void messageManage(AppResponse response){
        if(onPushListener!=null){
            onPushListener.onPush(response);
        }
    }

    /**
     * Each branch reads only the payload that belongs to its msgtype, so a response whose matching
     * payload is null throws NullPointerException here; a msgtype outside the five constants
     * prints only the first line.
     */
    private void test(AppResponse response){
        System.out.println("new messageManage:" + response.msgtype);
        if(response.msgtype == MessageType.MT_REALHQ) {
            System.out.println("===================================");
            System.out.println("\u02b5\u02b1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            System.out.println("code:" + response.phqdata.code);
            System.out.println("market:" + response.phqdata.market);
            System.out.println("has_market:" + response.phqdata.has_market);
            System.out.println("name:" + response.phqdata.name);
            System.out.println("has_name:" + response.phqdata.has_name);
            System.out.println("last:" + response.phqdata.last);
            System.out.println("has_last:" + response.phqdata.has_last);
            System.out.println("vol:" + response.phqdata.vol);
            System.out.println("has_vol:" + response.phqdata.has_vol);
            System.out.println("equalnums:" + response.phqdata.equalnums);
            System.out.println("has_equalnums:" + response.phqdata.has_equalnums);
            System.out.println("upnums:" + response.phqdata.upnums);
            System.out.println("has_upnums:" + response.phqdata.has_upnums);
            System.out.println("update_time:" + response.phqdata.update_time);
            System.out.println("has_update_time:" + response.phqdata.has_update_time);
            System.out.println("===================================");
        }
        else if(response.msgtype == MessageType.MT_REALRANK) {
            // Ranking responses print only separator lines and never read prankdata.
            System.out.println("===================================");
            System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            System.out.println("===================================");
        }
        else if(response.msgtype == MessageType.MT_REALKDATA) {
            System.out.println("K\ufffd\ufffd\ufffd\ufffd\ufffd");
            System.out.println("timeunit:" + response.pkdata.timeunit);
            System.out.println("code:" + response.pkdata.code);
            System.out.println("date:" + response.pkdata.date);
            System.out.println("open:" + response.pkdata.open);
            System.out.println("high:" + response.pkdata.high);
            System.out.println("low:" + response.pkdata.low);
            System.out.println("close:" + response.pkdata.close);
            System.out.println("preclose:" + response.pkdata.preclose);
            System.out.println("vol:" + response.pkdata.vol);
            System.out.println("amt:" + response.pkdata.amt);
            System.out.println("adjfactor" + response.pkdata.adjfactor);
            System.out.println("avg:" + response.pkdata.avg);
        }
        else if(response.msgtype == MessageType.MT_REALTICK) {
            System.out.println("\ufffd\u05b1\ufffd\ufffd\ufffd\ufffd");
            System.out.println("code:" + response.ptickdata.code);
            System.out.println("date:" + response.ptickdata.date);
            System.out.println("price:" + response.ptickdata.price);
            System.out.println("vol:" + response.ptickdata.vol);
            System.out.println("amt:" + response.ptickdata.amt);
        }
        else if(response.msgtype == MessageType.MT_CLIENTSTATE) {
            // Client-state messages are printed from state and stateDescription alone, without
            // reading any payload object.
            System.out.println("\u05f4\u032c:" + response.state);
            System.out.println("\u05f4\u032c\ufffd\ufffd\ufffd\ufffd:" + response.stateDescription);
        }
    }
}
