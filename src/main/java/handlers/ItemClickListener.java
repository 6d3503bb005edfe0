/*
 * Any kind other than 11 does nothing. For kind 11 the owner is cast to MoreCitiesFragment, and
 * the dialog is built with that fragment's context and activity and shown through its parent
 * fragment manager.
 */
package handlers;

import app.chat.settings.RoomItem;
import app.chat.ui.ChatRegistry;
import app.chat.ui.MoreCitiesFragment;
import app.chat.ui2.CityRoomAdapter;

import com.soldeza.chat.LoginDialog;

/**
 * The room-row listeners; the kind picks which one this is.
 * Kind 11 (MoreCitiesFragment, the "more" tab): a tapped room opens the login dialog for it, kept on
 * the fragment so that its onResume can dismiss it.
 */
public final class ItemClickListener implements CityRoomAdapter.RoomClickListener {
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
                MoreCitiesFragment fragment = (MoreCitiesFragment) owner;
                // The rows show ChatRegistry.filteredRooms, which CityAdapter set for this city.
                RoomItem room = ChatRegistry.filteredRooms.get(position);
                // Each tap replaces fragment.dialog, so only the latest dialog stays referenced.
                fragment.dialog = new LoginDialog(fragment.getContext(), fragment.getActivity(), room);
                fragment.dialog.show(fragment.getParentFragmentManager(), null);
                break;
            }
            default:
                break;
        }
    }
}
