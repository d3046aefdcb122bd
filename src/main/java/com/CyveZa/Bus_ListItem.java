/*
 * Plain holder for one bus in a list, with seven String fields (operator, departure and arrival
 * time, available seats, bus type, ratings and fare), each read and written through its own getter
 * and setter.
 */
package com.CyveZa;

public class Bus_ListItem {

    private String op_name;
    private String d_time;
    private String a_time;
    /**
     * Any string is accepted and none of the setters check it, so a field stays null until it is
     * set.
     */
    private String avail_seat;
    private String bus_type;
    private String ratings,fare;

    public String getOp_name() {
        return op_name;
    }

    public void setOp_name(String op_name) {
        this.op_name = op_name;
    }

    public String getD_time() {
        return d_time;
    }

    public void setD_time(String d_time) {
        this.d_time = d_time;
    }

    public String getBus_type() {
        return bus_type;
    }

    public void setBus_type(String bus_type) {
        this.bus_type = bus_type;
    }

    public String getA_time() {
        return a_time;
    }

    public void setA_time(String a_time) {
        this.a_time = a_time;
    }

    public String getAvail_seat() {
        return avail_seat;
    }

    public void setAvail_seat(String avail_seat) {
        this.avail_seat = avail_seat;
    }

    public String getRatings() {
        return ratings;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }
}
