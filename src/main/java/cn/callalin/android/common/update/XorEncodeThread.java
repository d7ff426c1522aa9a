package cn.callalin.android.common.update;

import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.sdk.weizhang.utils.WZConnUtils;

/**
 * Looks up the phone number once and keeps it, XOR-encoded as hex, as the "p" value of later
 * update checks.
 */
final class XorEncodeThread extends Thread {

    private final UpdateManager manager;

    XorEncodeThread(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        String phone = UpdateManager.getPhoneNumber();
        if (CommonUtils.isBlank(phone)) {
            return;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : WZConnUtils.xorBytes(phone.getBytes())) {
            hex.append(String.format("%02x", b & 0xff));
        }
        manager.config.phone = phone;
        manager.config.pendingData = hex.toString();
        manager.config.save();
    }

}
