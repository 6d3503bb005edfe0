/*
 * Fragment that lets the user search the room list. Its view has a search field, a clear button
 * and a results RecyclerView backed by a FilteredRoomAdapter over ChatRegistry.roomList; every
 * text change runs a new RoomFilter over that adapter. A SoftKeyboardPopup reports the keyboard
 * height, and the container's bottom padding is set to that height minus the activity's info board
 * and bottom navigation. The keyboard is hidden on pause, the room dialog is dismissed on resume,
 * and the popup is dismissed on destroy.
 */
package com.soldeza.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ui2.FilteredRoomAdapter;
import app.chat.ui2.RoomFilter;
import strings.StringDecoder;
import app.chat.ui.ChatRegistry;

public class SearchFragment extends Fragment
{
    /**
     * The results' click listener. FilteredRoomAdapter reads its fragment, shows the login dialog
     * for the tapped room and keeps it in the fragment's dialog field.
     */
    public static final class ChatScreenListener implements FilteredRoomAdapter.FilteredRoomClickListener {
        public final SearchFragment fragment;

        public ChatScreenListener(SearchFragment fragment) {
            this.fragment = fragment;
        }
    }

    public RecyclerView roomsList;
    public FilteredRoomAdapter adapter;
    public RelativeLayout container;
    /**
     * Set by the results listener; onResume dismisses it, so coming back to this fragment does not
     * leave a room dialog open.
     */
    public ChatSyncController dialog;
    public SoftKeyboardPopup popup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View v= inflater.inflate(R.layout.fragment_search, parent, false);
        final EditText searchField= v.findViewById(R.id.search);
        ImageView deleteSearch= v.findViewById(R.id.delete);
        roomsList= v.findViewById(R.id.rooms_list);
        container= v.findViewById(R.id.container);

        // Tells RecyclerView that adapter changes do not change its own size, so updates skip
        // re-measuring the list view itself.
        roomsList.setHasFixedSize(true);
        RecyclerView.LayoutManager manager= new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The adapter starts with the whole registry room list, and filtering narrows what it
        // shows.
        adapter= new FilteredRoomAdapter(getContext(), ChatRegistry.roomList);
        roomsList.setLayoutManager(manager);
        roomsList.setAdapter(adapter);
        // A tapped result opens the login dialog for its room (see FilteredRoomAdapter).
        adapter.listener= new ChatScreenListener(this);

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new RoomFilter is made on each change and given the full current text, not
                // only the part that changed.
                new RoomFilter(adapter).filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        deleteSearch.setOnClickListener(new ClearSearchClickListener(searchField));
        // Kept in a field so that onDestroy() can dismiss it.
        popup= new SoftKeyboardPopup(getActivity());
        popup.show();
        popup.listener= new SoftKeyboardPopup.KeyboardHeightListener() {
            @Override
            public void onHeightChanged(int height) {
                // A height of 0 takes the else branch, which resets the padding.
                if (height != 0) {
                    // The MainActivity cast below needs getActivity(); when it is null, the padding is left
                    // as it was.
                    if(getActivity()!=null) {
                        LinearLayout board = ((MainActivity) getActivity()).findViewById(R.id.info);
                        // measure(0, 0) passes UNSPECIFIED specs in both directions, so the
                        // measured heights are the views' natural sizes.
                        board.measure(0, 0);
                        MainActivity.bottomNav.measure(0, 0);
                        int titleHeight = board.getMeasuredHeight();
                        int tabsHeight = MainActivity.bottomNav.getMeasuredHeight();
                        // Removes the part of the keyboard already covered by the bottom nav and
                        // the info board. For example, a keyboard of 900 with a nav of 150 and a
                        // board of 100 gives a padding of 650.
                        height= height-(tabsHeight+titleHeight);
                        container.setPadding(0, 0, 0, height);
                    }
                } else {
                    container.setPadding(0, 0, 0, 0);
                }
            }
        };
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // popup is null unless onCreateView ran.
        if(popup!=null) popup.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity()!= null && getActivity().getCurrentFocus()!= null) {
            // Hides the keyboard for whichever view holds focus, so it does not stay open after
            // the fragment is paused.
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(StringDecoder.decode(-191652297125319L));
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(dialog!=null) dialog.dismiss();
    }
}
