package app.lobby;

/**
 * Overwrites the default displayName with the response, which must be a String or the cast throws.
 */
public final class NameResponseListener implements b2.o.b_2 {
    public final UserNameLoader owner;

    public NameResponseListener(UserNameLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Object response) {
        String name = (String) response;
        this.owner.displayName = name;
    }
}
