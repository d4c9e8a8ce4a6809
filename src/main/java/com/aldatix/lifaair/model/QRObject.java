/*
 * Holds seven public values under the names mac, type, name, lock, password, subdevice and key,
 * with getters and setters that only read or assign them. The no-argument constructor leaves the
 * Strings null and the ints 0. The full constructor fills all seven at once.
 */
package com.aldatix.lifaair.model;

public class QRObject {
   public   String mac;
    public  String type;
   public String name;
    public int lock;
    /**
     * An int, so any leading zeros in text it was built from are gone by the time it is stored
     * here.
     */
    public int password;
    public int subdevice;
    public String key;

    public String getKey() {
        return key;
    }

    public int getLock() {
        return lock;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getPassword() {
        return password;
    }

    public int getSubdevice() {
        return subdevice;
    }

    public String getType() {
        return type;
    }


    public void setKey(String key) {
        this.key = key;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(int password) {
        this.password = password;
    }

    public void setSubdevice(int subdevice) {
        this.subdevice = subdevice;
    }

    public void setType(String type) {
        this.type = type;
    }

    public QRObject() {
    }

    /**
     * Arguments must follow the field order exactly; mac, type and name are all Strings, and so
     * are swapped ones, which the compiler cannot catch.
     */
    public QRObject(String mac, String type, String name, int lock, int password, int subdevice, String key) {
        this.mac = mac;
        this.type = type;
        this.name = name;
        this.lock = lock;
        this.password = password;
        this.subdevice = subdevice;
        this.key = key;
    }
}
