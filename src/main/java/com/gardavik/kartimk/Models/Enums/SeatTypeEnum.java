/*
 * Two seat kinds with integer codes 0 and 1, which here equal their ordinals.
 */
package com.gardavik.kartimk.Models.Enums;

public enum SeatTypeEnum {
    Numerated(0), NotNumerated(1);

    public int value;

    SeatTypeEnum(int value) {
        this.value = value;
    }
}
