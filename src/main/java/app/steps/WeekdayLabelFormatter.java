/*
 * Axis label formatter for step charts. labelType 0 labels hours every three, 0 to 21; labelType 1
 * names weekdays Mon to Sun for 0 to 6; any other labelType labels days of the month at every
 * fourth index, showing the index plus one. Values without a label return an empty string, so only
 * those ticks show text.
 */
package app.steps;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class WeekdayLabelFormatter extends ValueFormatter {
    public final int labelType;

    public WeekdayLabelFormatter(int labelType) {
        this.labelType = labelType;
    }

    @Override // com.github.mikephil.charting.formatter.ValueFormatter
    public final String getFormattedValue(float value) {
        int ordinal = this.labelType;
        String str = "";
        switch (ordinal) {
            case 0:
                // The cast truncates toward zero: 3.7 gives 3 and shows "3", while 2.9 gives 2 and
                // shows nothing.
                int hourIndex = (int) value;
                if (hourIndex != 0) {
                    if (hourIndex != 3) {
                        if (hourIndex != 6) {
                            if (hourIndex != 9) {
                                if (hourIndex != 12) {
                                    if (hourIndex != 15) {
                                        if (hourIndex != 18) {
                                            if (hourIndex == 21) {
                                                return "21";
                                            }
                                        } else {
                                            return "18";
                                        }
                                    } else {
                                        return "15";
                                    }
                                } else {
                                    return "12";
                                }
                            } else {
                                return "9";
                            }
                        } else {
                            return "6";
                        }
                    } else {
                        return "3";
                    }
                } else {
                    return "0";
                }
                // Unmatched hours break out to the empty string below.
                break;
            case 1:
                // A value such as -0.5 truncates to 0 and still shows "Mon"; 7 and above give an
                // empty string.
                switch ((int) value) {
                    case 0:
                        return "Mon";
                    case 1:
                        return "Tue";
                    case 2:
                        return "Wed";
                    case 3:
                        return "Thu";
                    case 4:
                        return "Fri";
                    case 5:
                        return "Sat";
                    case 6:
                        return "Sun";
                    default:
                        return "";
                }
            default:
                // Labels are one-based days: index 0 shows "1", 12 shows "13" and 28 shows "29";
                // indices between multiples of 4 get no label.
                int dayIndex = (int) value;
                if (dayIndex != 0) {
                    if (dayIndex != 4) {
                        if (dayIndex != 8) {
                            if (dayIndex != 12) {
                                if (dayIndex != 16) {
                                    if (dayIndex != 20) {
                                        if (dayIndex != 24) {
                                            if (dayIndex == 28) {
                                                return "29";
                                            }
                                        } else {
                                            return "25";
                                        }
                                    } else {
                                        return "21";
                                    }
                                } else {
                                    return "17";
                                }
                            } else {
                                return "13";
                            }
                        } else {
                            return "9";
                        }
                    } else {
                        return "5";
                    }
                } else {
                    return "1";
                }
                // Unmatched day indices also end with the empty string.
                break;
        }
        return str;
    }
}
