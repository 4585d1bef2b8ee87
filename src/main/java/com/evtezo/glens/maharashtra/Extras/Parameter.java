/*
 * Holds one measured parameter as six text fields: name, value, min, avg, max and day. It can
 * travel inside Android Intents or Bundles as a Parcelable. The Parcel constructor, writeToParcel
 * and CREATOR must agree on field order.
 */
package com.evtezo.glens.maharashtra.Extras;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtezo.glens.maharashtra.logging.Logger;

public class Parameter implements Parcelable {

    private String name;
    private String value;
    private String min;
    private String avg;
    private String max;
    private String day;


    public Parameter() {
    }

    /**
     * Reads the six strings back in the same order writeToParcel writes them. Reordering either
     * side would shift every value into the wrong field.
     */
    public Parameter(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
        this.min = in.readString();
        this.avg = in.readString();
        this.max = in.readString();
        this.day = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setMin(String min) {
        this.min = min;
    }

    /**
     * Joins the parts with a hyphen, e.g. ("Stack1", "SO2") gives "Stack1-SO2". setValueFromParts
     * joins its parts with a space instead.
     */
    public void setNameFromParts(String label, String parameterName) {
        this.name = label + '-' + parameterName;
    }

    public String getValue() {
        return value;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public void setValueFromParts(String value, String unit) {
        // For example, ("12.5", "mg/m3") gives "12.5 mg/m3". A null part is written out as "null"
        // by string concatenation.
        this.value = value + " " + unit;
    }

    public String getMin() {
        return min;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getAvg() {
        return avg;
    }

    public void setDay(String day) {
        this.day = day;
    }

    @Override
    public int describeContents() {
        Logger.log("describe Contents");
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    public String getMax() {
        return max;
    }

    public String getDay() {
        return day;
    }

    public String toString() {
        // Each label follows the previous value directly, so name "A" and value "1" start as
        // "Name: AValue 1".
        return "Name: " + this.name + "Value " + this.value + "Min " + this.min
                + "Avg " + this.avg + "Max " + this.max + "Day" + this.day;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        Logger.log("write To Parcel");
        // This order must match the Parcel constructor above.
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeString(this.min);
        dest.writeString(this.avg);
        dest.writeString(this.max);
        dest.writeString(this.day);

    }

    /**
     * Android uses this static field to rebuild Parameter objects and arrays from a Parcel.
     * createFromParcel passes the work to the Parcel constructor.
     */
    public static final Creator<Parameter> CREATOR = new Creator<Parameter>() {
        @Override
        public Parameter createFromParcel(Parcel source) {
            Logger.log("create from parcel :Parameter");
            return createParameter(source);
        }

        @Override
        public Parameter[] newArray(int size) {
            return createArray(size);
        }

        public Parameter createParameter(Parcel in) {
            return new Parameter(in);
        }

        public Parameter[] createArray(int size) {
            return (new Parameter[size]);
        }
    };


}
