package app.chat.ui2;

/**
 * The city-row listener of the home lists: CityAdapter reads the kind and the owning fragment and
 * acts on them (kind 15: the home tab, a HomeFragment, shows the city's rooms on page 0; kind 17:
 * the "more" tab, a MoreCitiesFragment, shows them in place).
 */
public final class CityRowClickListener implements CityAdapter.CityClickListener {
    public final int kind;
    public final Object owner;

    public CityRowClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
