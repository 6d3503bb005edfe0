/*
 * Shows the current room's details. onCreateView looks up each text view and fills it from
 * ChatRegistry.roomSettings, takes the connected count from the size of UsersFragment.users, and
 * works out a days-left line from the expiry date. The background color comes from the room theme
 * and is applied again in onResume, so later theme changes show. A failure while parsing dates
 * yields a fallback text instead of a count.
 */
package app.account.manage;

import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.chat.ui.ChatRegistry;
import strings.StringDecoder;

import com.soldeza.chat.R;
import com.soldeza.chat.UsersFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Read-only summary of the current room, filled from ChatRegistry.roomSettings and the user list
 * each time the view is created.
 */
public class RoomInfoFragment extends Fragment {
    public TextView roomNameArabic, roomNameEnglish, roomOwner, roomSize, email, roomNumber, startDate, expiryDate, daysLeft, connectedCount,
            numMember, numAdmin, numSuperAdmin, numMaster;
    /**
     * Set in onCreateView, which runs before onResume, so onResume can reuse it.
     */
    public LinearLayout roomInfoContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_info, container, false);
        roomNameArabic = view.findViewById(R.id.room_name_arabic);
        roomNameEnglish = view.findViewById(R.id.room_name_english);
        roomOwner = view.findViewById(R.id.room_owner);
        roomSize = view.findViewById(R.id.room_size);
        email = view.findViewById(R.id.email);
        roomNumber = view.findViewById(R.id.room_number);
        startDate = view.findViewById(R.id.start_date);
        expiryDate = view.findViewById(R.id.expiry_date);
        daysLeft = view.findViewById(R.id.expire);
        connectedCount = view.findViewById(R.id.connected);
        numMember = view.findViewById(R.id.num_member);
        numAdmin = view.findViewById(R.id.num_admin);
        numSuperAdmin = view.findViewById(R.id.num_super_admin);
        numMaster = view.findViewById(R.id.num_master);
        roomInfoContainer = view.findViewById(R.id.room_info_container);

        // Color.parseColor throws IllegalArgumentException on a string it cannot read, which would
        // fail the whole view creation.
        int backgroundColor = Color.parseColor(ChatRegistry.roomSettings.theme.backgroundColor);
        roomInfoContainer.setBackgroundColor(backgroundColor);
        roomNameArabic.setText(ChatRegistry.roomSettings.roomNameArabic);
        roomNameEnglish.setText(ChatRegistry.roomSettings.roomNameEnglish);
        roomOwner.setText(ChatRegistry.roomSettings.roomOwner);
        email.setText(ChatRegistry.roomSettings.email);
        roomSize.setText(String.valueOf(ChatRegistry.roomSettings.roomSize));
        // The connected count is the size of UsersFragment.users at creation time and is not
        // refreshed in onResume.
        connectedCount.setText(String.valueOf(UsersFragment.users.size()));
        roomNumber.setText(String.valueOf(ChatRegistry.roomSettings.roomNumber));
        startDate.setText(ChatRegistry.roomSettings.startDate);
        expiryDate.setText(ChatRegistry.roomSettings.expiryDate);
        String expiryString = ChatRegistry.roomSettings.expiryDate;
        String daysLeftText;

        Calendar calendar = Calendar.getInstance();
        // The current date and the expiry date both go through this one pattern, so the expiry
        // string must match it to be parsed.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode(-183990075469255L), Locale.ENGLISH);
        // Formatting and then parsing back trims the current time to what the pattern keeps, so
        // both dates are compared at the same precision.
        String currentTime = simpleDateFormat.format(calendar.getTime());

        try {
            Date currTime = simpleDateFormat.parse(currentTime);
            Date expTime = simpleDateFormat.parse(expiryString);

            String today = simpleDateFormat.format(new Date());
            Date todayDate = simpleDateFormat.parse(today);

            // set the date (the later of current time and today):
            int year1;
            int month1;
            int day1;
            // Both values come from the clock at nearly the same moment; the later one is used as
            // the starting day.
            if (currTime.after(todayDate)) {
                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.setTime(currTime);
                year1 = nowCalendar.get(Calendar.YEAR);
                month1 = nowCalendar.get(Calendar.MONTH);
                day1 = nowCalendar.get(Calendar.DAY_OF_MONTH);
            } else {
                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.setTime(todayDate);
                year1 = nowCalendar.get(Calendar.YEAR);
                month1 = nowCalendar.get(Calendar.MONTH);
                day1 = nowCalendar.get(Calendar.DAY_OF_MONTH);
            }

            Calendar expiryCalendar = Calendar.getInstance();
            expiryCalendar.setTime(expTime);
            int year2 = expiryCalendar.get(Calendar.YEAR);
            int month2 = expiryCalendar.get(Calendar.MONTH);
            int day2 = expiryCalendar.get(Calendar.DAY_OF_MONTH);

            // get the count:
            Calendar startDay = Calendar.getInstance();
            Calendar endDay = Calendar.getInstance();
            // clear() zeroes every field, so after set() each calendar stands at midnight of its
            // day and the difference is in whole days.
            startDay.clear();
            startDay.set(year1, month1, day1);

            endDay.clear();
            endDay.set(year2, month2, day2);

            long milliseconds1 = startDay.getTimeInMillis();
            long milliseconds2 = endDay.getTimeInMillis();
            long diff = milliseconds2 - milliseconds1;
            // Integer division truncates. For example, a start of March 1 and an expiry of March
            // 11 give 10 × 86,400,000 ms, so 10 days. An expiry already past gives a negative
            // count.
            int numDays = (int) (diff / DateUtils.DAY_IN_MILLIS);

            daysLeftText = StringDecoder.decode(-184080269782471L) + numDays + StringDecoder.decode(-184075974815175L);

        } catch (Exception e) {
            e.printStackTrace();
            daysLeftText = StringDecoder.decode(-184050205011399L);
        }
        daysLeft.setText(daysLeftText);
        numMember.setText(String.valueOf(ChatRegistry.roomSettings.numMember));
        numAdmin.setText(String.valueOf(ChatRegistry.roomSettings.numAdmin));
        numSuperAdmin.setText(String.valueOf(ChatRegistry.roomSettings.numSuperAdmin));
        numMaster.setText(String.valueOf(ChatRegistry.roomSettings.numMaster));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the theme color on every resume, so a color changed while the fragment was off
        // screen shows when it returns.
        int backgroundColor = Color.parseColor(ChatRegistry.roomSettings.theme.backgroundColor);
        roomInfoContainer.setBackgroundColor(backgroundColor);
    }
}
