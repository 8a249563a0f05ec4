package com.video.earth.fakecall.chat.model;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * A fake caller, stored with Sugar ORM and passed between screens as the "Fake" extra. The call
 * style (0 Android, 1 Messenger, 2 Line, 3 WeChat, 4 WhatsApp) is one value, read by getCallType.
 */
public class Fake extends SugarRecord implements Serializable {
    /**
     * Sugar's update(Object) finds the row by its @Unique fields, and the row id does not survive
     * the Intent, so this key is what makes an edit change its own caller only.
     */
    @Unique
    String uid = UUID.randomUUID().toString();
    public String name;
    public String imagePath;
    public String videoPath;
    String phone;
    String sound;
    int callType;
    int delay;

    public Fake() {
    }

    public Fake(String name, String imagePath, String videoPath, int callType, int delay, String phone, String sound) {
        this.name = name;
        this.imagePath = imagePath;
        this.videoPath = videoPath;
        this.callType = callType;
        this.delay = delay;
        this.phone = phone;
        this.sound = sound;
    }

    public static List<Fake> getAll() {
        return listAll(Fake.class);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImageUrl() {
        return imagePath;
    }

    public String getVideoUrl() {
        return videoPath;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
