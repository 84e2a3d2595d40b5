/*
 * Plain data holder for one pinpad: its name, Bluetooth MAC address and whether it can print, plus
 * an optional id, connect time, manufacturer and major device class. GlobalInformations keeps
 * these objects in its pinpad list, and StoneTransaction carries one.
 */
package stone.utils;

import android.bluetooth.BluetoothClass;

public class PinpadObject extends BluetoothClass.Device{

    /**
     * Integer rather than int, so an unset id is null and toString shows it as null.
     */
    private Integer id;
    private String name;
    private String mac_address;
    private boolean print_support;
    private String timeToConnect;
    private String manufacter;
    private int majorDevice;

    public PinpadObject() {
    }

    /**
     * Leaves id, timeToConnect and manufacter null and majorDevice at 0.
     */
    public PinpadObject(String name, String mac_address, boolean print_support) {
        this.name = name;
        this.mac_address = mac_address;
        this.print_support = print_support;
    }

    public String getManufacter() {
        return manufacter;
    }

    public void setManufacter(String manufacter) {
        this.manufacter = manufacter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMacAddress() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public boolean isPrintSupport() {
        return print_support;
    }

    public void setPrintSupport(boolean print_support) {
        this.print_support = print_support;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTimeToConnect() {
        return timeToConnect;
    }

    public void setTimeToConnect(String timeToConnect) {
        this.timeToConnect = timeToConnect;
    }

    public int getMajorDevice() {
        return majorDevice;
    }

    public void setMajorDevice(int majorDevice) {
        this.majorDevice = majorDevice;
    }

    /**
     * Prints every field, including nulls, for logging and debugging.
     */
    @Override
    public String toString() {
        return "PinpadObject{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", mac_address='" + mac_address + '\'' +
                ", print_support=" + print_support +
                ", timeToConnect='" + timeToConnect + '\'' +
                ", manufacter='" + manufacter + '\'' +
                ", majorDevice=" + majorDevice +
                '}';
    }
}
