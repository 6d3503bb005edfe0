package handlers;

import app.chat.settings.RoomInfo2;
import app.chat.ui.ChatRegistry;
import app.chat.ui.HomeFragment2;
import app.chat.ui2.RoomAdapter2;

import com.soldeza.chat.LoginDialog;

/**
 * The room-row listeners; the kind picks which one this is.
 * Kind 11 (HomeFragment2, the "more" tab): a tapped room opens the login dialog for it, kept on
 * the fragment so that its onResume can dismiss it.
 */
public final class ItemClickListener implements RoomAdapter2.RoomClickListener {
    public final int kind;
    public final Object owner;

    public ItemClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {
        switch (kind) {
            case 11: {
                HomeFragment2 fragment = (HomeFragment2) owner;
                // The rows show ChatRegistry.filteredRooms, which CityAdapter set for this city.
                RoomInfo2 room = ChatRegistry.filteredRooms.get(position);
                fragment.dialog = new LoginDialog(fragment.getContext(), fragment.getActivity(), room);
                fragment.dialog.show(fragment.getParentFragmentManager(), null);
                break;
            }
            default:
                break;
        }
    }
}
