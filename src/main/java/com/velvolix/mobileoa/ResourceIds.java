/*
 * Attribute id arrays for custom views, each followed by index constants that give an attribute's
 * position in its array. A lookup uses the two together: the array selects the attributes and the
 * index reads one of them back, so reordering an array means renumbering its indexes.
 */
package com.velvolix.mobileoa;

/**
 * Styleable attribute ids and their indexes.
 */
public final class ResourceIds {
  public static final class Styleable {
    /**
     * Seven ids, at indexes 0–6, each used once below. The constants are listed by name, so
     * dividerColor at 1 comes before dayBackground at 2 in the array even though it appears later
     * in the list.
     */
    public static final int[] CalendarPickerView = { 0x010100d4, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c };
    public static final int CalendarPickerView_android_background = 0;
    public static final int CalendarPickerView_tsquare_dayBackground = 2;
    public static final int CalendarPickerView_tsquare_dayTextColor = 3;
    public static final int CalendarPickerView_tsquare_displayHeader = 5;
    public static final int CalendarPickerView_tsquare_dividerColor = 1;
    public static final int CalendarPickerView_tsquare_headerTextColor = 6;
    public static final int CalendarPickerView_tsquare_titleTextColor = 4;
    /**
     * For both this view and CircularImage, border width sits at index 0 and border color at index
     * 1.
     */
    public static final int[] CircleImageView = { 0x7f010005, 0x7f010006 };
    public static final int CircleImageView_border_color_ci = 1;
    public static final int CircleImageView_border_width_ci = 0;
    public static final int[] CircularImage = { 0x7f010001, 0x7f010002 };
    public static final int CircularImage_border_color = 1;
    public static final int CircularImage_border_width = 0;
    /**
     * A single entry, so its only index is 0.
     */
    public static final int[] PowerImageView = { 0x7f010000 };
    public static final int PowerImageView_auto_play = 0;
    /**
     * Eight ids, with indexes 0 through 7 each claimed once: roundColor first and style last.
     */
    public static final int[] RoundProgressBar = { 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b };
    public static final int RoundProgressBar_max = 5;
    public static final int RoundProgressBar_roundColor = 0;
    public static final int RoundProgressBar_roundProgressColor = 1;
    public static final int RoundProgressBar_roundWidth = 2;
    public static final int RoundProgressBar_style = 7;
    public static final int RoundProgressBar_textColor = 3;
    public static final int RoundProgressBar_textIsDisplayable = 6;
    public static final int RoundProgressBar_textSize = 4;
    public static final int[] TabView = { 0x7f010003, 0x7f010004 };
    public static final int TabView_tabPageIndicator = 0;
    public static final int TabView_tabView = 1;
    /**
     * Seven cell states at indexes 0–6, from selectable at 0 to highlighted at 6.
     */
    public static final int[] calendar_cell = { 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013 };
    public static final int calendar_cell_tsquare_state_current_month = 1;
    public static final int calendar_cell_tsquare_state_highlighted = 6;
    public static final int calendar_cell_tsquare_state_range_first = 3;
    public static final int calendar_cell_tsquare_state_range_last = 5;
    public static final int calendar_cell_tsquare_state_range_middle = 4;
    public static final int calendar_cell_tsquare_state_selectable = 0;
    public static final int calendar_cell_tsquare_state_today = 2;
  }
}
