/*
 * Maps face tokens, which are strings of the form "(name_thumb.gif)", to drawable resource IDs so
 * that text containing such a token can be shown with the matching image. getInstance creates a
 * single shared instance lazily. Its private constructor fills the table once through initFaceMap
 * before any lookup can run. Callers then ask getFaceId for a token and get either the resource ID
 * or -1 when the token is not in the table. The table is written only during construction, so
 * every lookup sees the same fixed set of entries.
 */
package com.yc.ai.group.xgit.utils;

import com.yc.ai.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class FaceManager {

    /**
     * Holds the instance handed out by getInstance; it stays null until the first call.
     */
    private static FaceManager instance;
    /**
     * Token-to-drawable table, filled by initFaceMap in the constructor and afterwards only read,
     * by getFaceId.
     */
    private Map<String, Integer> mFaceMap;

    /**
     * Private, so instances come only from getInstance. The table must be built here because
     * getFaceId reads mFaceMap without checking it for null.
     */
    private FaceManager() {
        initFaceMap();
    }

    /**
     * Creates the instance on the first call and returns the stored object on later calls, so the
     * table is built once rather than per caller.
     */
    public static FaceManager getInstance() {
        if (instance == null) {
            instance = new FaceManager();
        }

        return instance;
    }

    private void initFaceMap() {
        // A LinkedHashMap keeps entries in the order they are put, so iterating the table yields
        // faces in the order listed below. That order ends with qinqin after zy, not at its
        // alphabetical place. Lookups by key behave as in any HashMap.
        mFaceMap = new LinkedHashMap<String, Integer>();
        // Keys include the surrounding parentheses and the .gif suffix, and lookup is an exact,
        // case-sensitive string match. "(cake_thumb.gif)" finds cake_thumb, while "cake_thumb.gif"
        // or "(Cake_thumb.gif)" does not. The key text need not match the drawable's name, as this
        // first entry shows. A second put with the same key would replace the earlier ID rather
        // than add an entry.
        mFaceMap.put("(88_thumb.gif)", R.drawable.bb_thumb);
        mFaceMap.put("(alizuoguiliannew_thumb.gif)", R.drawable.alizuoguiliannew_thumb);
        mFaceMap.put("(angrya_thumb.gif)", R.drawable.angrya_thumb);
        mFaceMap.put("(bba_thumb.gif)", R.drawable.bba_thumb);
        mFaceMap.put("(bmkeai_thumb.gif)", R.drawable.bmkeai_thumb);
        mFaceMap.put("(bs_thumb.gif)", R.drawable.bs_thumb);
        mFaceMap.put("(bs2_thumb.gif)", R.drawable.bs2_thumb);
        mFaceMap.put("(bz_thumb.gif)", R.drawable.bz_thumb);
        mFaceMap.put("(cake_thumb.gif)", R.drawable.cake_thumb);
        mFaceMap.put("(cj_thumb.gif)", R.drawable.cj_thumb);
        mFaceMap.put("(clock_thumb.gif)", R.drawable.clock_thumb);
        mFaceMap.put("(come_thumb.gif)", R.drawable.come_thumb);
        mFaceMap.put("(cool_thumb.gif)", R.drawable.cool_thumb);
        mFaceMap.put("(crazya_thumb.gif)", R.drawable.crazya_thumb);
        mFaceMap.put("(cry_thumb.gif)", R.drawable.cry_thumb);
        mFaceMap.put("(cza_thumb.gif)", R.drawable.cza_thumb);
        mFaceMap.put("(dese_thumb.gif)", R.drawable.dese_thumb);
        mFaceMap.put("(dintuizhuang_thumb.gif)", R.drawable.dintuizhuang_thumb);
        mFaceMap.put("(dizzya_thumb.gif)", R.drawable.dizzya_thumb);
        mFaceMap.put("(fuyun_thumb.gif)", R.drawable.fuyun_thumb);
        mFaceMap.put("(geili_thumb.gif)", R.drawable.geili_thumb);
        mFaceMap.put("(good_thumb.gif)", R.drawable.good_thumb);
        mFaceMap.put("(gza_thumb.gif)", R.drawable.gza_thumb);
        mFaceMap.put("(h_thumb.gif)", R.drawable.h_thumb);
        mFaceMap.put("(hatea_thumb.gif)", R.drawable.hatea_thumb);
        mFaceMap.put("(hearta_thumb.gif)", R.drawable.hearta_thumb);
        mFaceMap.put("(heia_thumb.gif)", R.drawable.heia_thumb);
        mFaceMap.put("(horse2_thumb.gif)", R.drawable.horse2_thumb);
        mFaceMap.put("(hsa_thumb.gif)", R.drawable.hsa_thumb);
        mFaceMap.put("(hufen_thumb.gif)", R.drawable.hufen_thumb);
        mFaceMap.put("(j_thumb.gif)", R.drawable.j_thumb);
        mFaceMap.put("(jo_thumb.gif)", R.drawable.jo_thumb);
        mFaceMap.put("(k_thumb.gif)", R.drawable.k_thumb);
        mFaceMap.put("(kbsa_thumb.gif)", R.drawable.kbsa_thumb);
        mFaceMap.put("(kl_thumb.gif)", R.drawable.kl_thumb);
        mFaceMap.put("(laugh_thumb.gif)", R.drawable.laugh_thumb);
        mFaceMap.put("(lazu_thumb.gif)", R.drawable.lazu_thumb);
        mFaceMap.put("(ldln_thumb.gif)", R.drawable.ldln_thumb);
        mFaceMap.put("(liwu_thumb.gif)", R.drawable.liwu_thumb);
        mFaceMap.put("(lovea_thumb.gif)", R.drawable.lovea_thumb);
        mFaceMap.put("(luandong_thumb.gif)", R.drawable.luandong_thumb);
        mFaceMap.put("(lxhdeyidixiao_thumb.gif)", R.drawable.lxhdeyidixiao_thumb);
        mFaceMap.put("(lxhgongyi_thumb.gif)", R.drawable.lxhgongyi_thumb);
        mFaceMap.put("(lxhwahaha_thumb.gif)", R.drawable.lxhwahaha_thumb);
        mFaceMap.put("(lxhzhuanfa_thumb.gif)", R.drawable.lxhzhuanfa_thumb);
        mFaceMap.put("(mb_thumb.gif)", R.drawable.mb_thumb);
        mFaceMap.put("(meigui_thumb.gif)", R.drawable.meigui_thumb);
        mFaceMap.put("(moczhuanfa_thumb.gif)", R.drawable.moczhuanfa_thumb);
        mFaceMap.put("(money_thumb.gif)", R.drawable.money_thumb);
        mFaceMap.put("(new1_thumb.gif)", R.drawable.new1_thumb);
        mFaceMap.put("(new2_thumb.gif)", R.drawable.new2_thumb);
        mFaceMap.put("(new3_thumb.gif)", R.drawable.new3_thumb);
        mFaceMap.put("(new4_thumb.gif)", R.drawable.new4_thumb);
        mFaceMap.put("(new5_thumb.gif)", R.drawable.new5_thumb);
        mFaceMap.put("(new6_thumb.gif)", R.drawable.new6_thumb);
        mFaceMap.put("(new7_thumb.gif)", R.drawable.new7_thumb);
        mFaceMap.put("(new8_thumb.gif)", R.drawable.new8_thumb);
        mFaceMap.put("(new9_thumb.gif)", R.drawable.new9_thumb);
        mFaceMap.put("(new10_thumb.gif)", R.drawable.new10_thumb);
        mFaceMap.put("(new11_thumb.gif)", R.drawable.new11_thumb);
        mFaceMap.put("(new12_thumb.gif)", R.drawable.new12_thumb);
        mFaceMap.put("(new13_thumb.gif)", R.drawable.new13_thumb);
        mFaceMap.put("(new14_thumb.gif)", R.drawable.new14_thumb);
        mFaceMap.put("(new15_thumb.gif)", R.drawable.new15_thumb);
        mFaceMap.put("(new16_thumb.gif)", R.drawable.new16_thumb);
        mFaceMap.put("(new17_thumb.gif)", R.drawable.new17_thumb);
        mFaceMap.put("(new18_thumb.gif)", R.drawable.new18_thumb);
        mFaceMap.put("(new19_thumb.gif)", R.drawable.new19_thumb);
        mFaceMap.put("(new20_thumb.gif)", R.drawable.new20_thumb);
        mFaceMap.put("(new21_thumb.gif)", R.drawable.new21_thumb);
        mFaceMap.put("(new22_thumb.gif)", R.drawable.new22_thumb);
        mFaceMap.put("(new23_thumb.gif)", R.drawable.new23_thumb);
        mFaceMap.put("(new24_thumb.gif)", R.drawable.new24_thumb);
        mFaceMap.put("(new25_thumb.gif)", R.drawable.new25_thumb);
        mFaceMap.put("(new26_thumb.gif)", R.drawable.new26_thumb);
        mFaceMap.put("(new27_thumb.gif)", R.drawable.new27_thumb);
        mFaceMap.put("(new28_thumb.gif)", R.drawable.new28_thumb);
        mFaceMap.put("(new29_thumb.gif)", R.drawable.new29_thumb);
        mFaceMap.put("(new30_thumb.gif)", R.drawable.new30_thumb);
        mFaceMap.put("(new31_thumb.gif)", R.drawable.new31_thumb);
        mFaceMap.put("(nm_thumb.gif)", R.drawable.nm_thumb);
        mFaceMap.put("(no_thumb.gif)", R.drawable.no_thumb);
        mFaceMap.put("(ok_thumb.gif)", R.drawable.ok_thumb);
        mFaceMap.put("(otm_thumb.gif)", R.drawable.otm_thumb);
        mFaceMap.put("(panda_thumb.gif)", R.drawable.panda_thumb);
        mFaceMap.put("(paopa12_thumb.gif)", R.drawable.paopa12_thumb);
        mFaceMap.put("(paopa23_thumb.gif)", R.drawable.paopa23_thumb);
        mFaceMap.put("(pig_thumb.gif)", R.drawable.pig_thumb);
        mFaceMap.put("(ppbguzhang_thumb.gif)", R.drawable.ppbguzhang_thumb);
        mFaceMap.put("(qinqinni_thumb.gif)", R.drawable.qinqinni_thumb);
        mFaceMap.put("(rabbit_thumb.gif)", R.drawable.rabbit_thumb);
        mFaceMap.put("(sad_thumb.gif)", R.drawable.sad_thumb);
        mFaceMap.put("(sada_thumb.gif)", R.drawable.sada_thumb);
        mFaceMap.put("(shamea_thumb.gif)", R.drawable.shamea_thumb);
        mFaceMap.put("(shenshou_thumb.gif)", R.drawable.shenshou_thumb);
        mFaceMap.put("(sk_thumb.gif)", R.drawable.sk_thumb);
        mFaceMap.put("(sleepa_thumb.gif)", R.drawable.sleepa_thumb);
        mFaceMap.put("(sleepya_thumb.gif)", R.drawable.sleepya_thumb);
        mFaceMap.put("(smilea_thumb.gif)", R.drawable.smilea_thumb);
        mFaceMap.put("(sw_thumb.gif)", R.drawable.sw_thumb);
        mFaceMap.put("(sweata_thumb.gif)", R.drawable.sweata_thumb);
        mFaceMap.put("(t_thumb.gif)", R.drawable.t_thumb);
        mFaceMap.put("(tootha_thumb.gif)", R.drawable.tootha_thumb);
        mFaceMap.put("(tza_thumb.gif)", R.drawable.tza_thumb);
        mFaceMap.put("(unheart_thumb.gif)", R.drawable.unheart_thumb);
        mFaceMap.put("(vw_thumb.gif)", R.drawable.vw_thumb);
        mFaceMap.put("(wg_thumb.gif)", R.drawable.wg_thumb);
        mFaceMap.put("(wq_thumb.gif)", R.drawable.wq_thumb);
        mFaceMap.put("(wzgeili_thumb.gif)", R.drawable.wzgeili_thumb);
        mFaceMap.put("(x_thumb.gif)", R.drawable.x_thumb);
        mFaceMap.put("(xbyali_thumb.gif)", R.drawable.xbyali_thumb);
        mFaceMap.put("(xklzhuanquan_thumb.gif)", R.drawable.xklzhuanquan_thumb);
        mFaceMap.put("(ye_thumb.gif)", R.drawable.ye_thumb);
        mFaceMap.put("(yhh_thumb.gif)", R.drawable.yhh_thumb);
        mFaceMap.put("(yiqilai_thumb.gif)", R.drawable.yiqilai_thumb);
        mFaceMap.put("(yw_thumb.gif)", R.drawable.yw_thumb);
        mFaceMap.put("(yx_thumb.gif)", R.drawable.yx_thumb);
        mFaceMap.put("(z2_thumb.gif)", R.drawable.z2_thumb);
        mFaceMap.put("(zhh_thumb.gif)", R.drawable.zhh_thumb);
        mFaceMap.put("(zy_thumb.gif)", R.drawable.zy_thumb);
        // A token must be put here before getFaceId can resolve it; any other token resolves to
        // -1.
        mFaceMap.put("(qinqin_thumb.gif)", R.drawable.qinqin_thumb);
       
    }

    /**
     * Returns the drawable ID stored for faceStr, or -1 when the token is absent. Checking
     * containsKey before get means the Integer from get is never null when it is unboxed to int. A
     * null argument matches no key, so containsKey returns false and the result is -1. Example:
     * getFaceId("(ok_thumb.gif)") returns R.drawable.ok_thumb, and getFaceId("(ok.gif)") returns
     * -1.
     */
    public int getFaceId(String faceStr) {
        if (mFaceMap.containsKey(faceStr)) {
            return mFaceMap.get(faceStr);
        } else {
            // Callers must test for -1 before using the result as a resource ID.
            return -1;
        }
    }


}
