/*
 * Each test starts from AppHost.initPrefs and SocialService.reset, then acts only through taps on
 * SettingsActivity and a cellar details screen. Whether a network is connected is read back
 * through a new PublishersStorage. What reached each network is read back through
 * SocialService.posts. Facebook replies are caught by Reply, a RequestListener set on the
 * publisher through the share menu's CustomActionProvider callback; its text field is polled with
 * waitFor. Confirmation dialogs are answered by answer, which works on the latest dialog that
 * ShadowDialog recorded.
 */
package com.alreto.android.lastradaDelVino;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alreto.android.lastradaDelVino.social.facebook.AsyncFacebookRunner;
import com.alreto.android.lastradaDelVino.social.facebook.FacebookError;
import com.alreto.android.lastradaDelVino.social.publisher.FacebookSocialPublisher;
import com.alreto.android.lastradaDelVino.social.publisher.PublishersStorage;
import com.alreto.android.lastradaDelVino.social.publisher.SocialPublisher;
import com.alreto.android.lastradaDelVino.ui.activities.CellarDetailsActivity;
import com.alreto.android.lastradaDelVino.ui.activities.PartnersActivity;
import com.alreto.android.lastradaDelVino.ui.activities.SettingsActivity;
import com.alreto.android.lastradaDelVino.ui.activities.StartActivity;
import com.alreto.android.lastradaDelVino.utils.CustomActionProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Collections;

import socialservice.SocialService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The social integrations as a person meets them: the switches on the settings screen, the
 * confirmation before disconnecting, and the share menu of a cellar; and the start-screen choice.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * CELLAR is the title of cellar 101, which openCellar opens. CELLAR_POST is the expected post:
     * the name, a newline, then the description.
     */
    private static final String CELLAR = "Cantina Colli di Vò";
    private static final String CELLAR_POST = CELLAR + "\nFamily winery at the foot of Monte Venda. The wines"
            + " rest in an underground cellar carved into the trachyte rock: Fior d'Arancio passito, sparkling"
            + " Serprino and a hillside Cabernet. Tastings by appointment and direct sale.";

    @Before
    public void setUp() {
        // Both are reset before every test, which the post counts rely on, e.g. expecting exactly
        // one Facebook post.
        AppHost.initPrefs();
        SocialService.reset();
    }

    @Test
    public void switchingAnIntegrationOnConnectsThatNetworkOnly() {
        Activity settings = openSettings();
        // Switching a network on connects it without showing any dialog, and it connects only the
        // network whose row was tapped.
        flip(settings, "Facebook");
        assertTrue(storage().getFacebookPublisher().isConnected());
        assertFalse(storage().getTwitterPublisher().isConnected());
        flip(settings, "Twitter");
        assertTrue(storage().getTwitterPublisher().isConnected());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void sharingACellarToFacebookPostsItsNameAndDescription() {
        flip(openSettings(), "Facebook");
        Reply reply = new Reply();
        share(openCellar(), "Facebook", reply);
        assertTrue(AppHost.waitFor(() -> reply.text != null));
        // The response given to onComplete must read facebook/1, and Twitter must have received
        // nothing.
        assertEquals("facebook/1", reply.text);
        assertEquals(Collections.singletonList(CELLAR_POST), SocialService.posts(SocialService.FACEBOOK));
        assertTrue(SocialService.posts(SocialService.TWITTER).isEmpty());
    }

    @Test
    public void switchingFacebookOffAsksFirstCancelKeepsItOnAndOkRefusesShares() {
        // Built with its own controller so this settings screen can be destroyed later in the
        // test.
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createStartIntent(AppHost.app())).setup();
        flip(first.get(), "Facebook");
        // The second flip asks for confirmation; the negative button cancels and returns the
        // question that was asked.
        flip(first.get(), "Facebook");
        assertEquals("Disconnect from Facebook?", answer(R.id.negative));
        // still connected: the switch reads on, also when the settings are opened again
        assertTrue(isOn(first.get(), "Facebook"));
        // The first screen is destroyed so the reopened screen shows the stored state, not state
        // held in memory.
        first.pause().stop().destroy();
        Activity settings = openSettings();
        assertTrue(isOn(settings, "Facebook"));
        Activity cellar = openCellar();
        Reply posted = new Reply();
        share(cellar, "Facebook", posted);
        assertTrue(AppHost.waitFor(() -> posted.text != null));
        assertEquals("facebook/1", posted.text);

        flip(settings, "Facebook");
        // Confirming with the positive button disconnects Facebook, and the switch must then read
        // off.
        assertEquals("Disconnect from Facebook?", answer(R.id.positive));
        assertFalse(storage().getFacebookPublisher().isConnected());
        assertFalse(isOn(settings, "Facebook"));

        Reply reply = new Reply();
        // A share after disconnecting reaches onFacebookError, so the reply starts with "refused",
        // and the post count stays at 1.
        share(cellar, "Facebook", reply);
        assertTrue(AppHost.waitFor(() -> reply.text != null));
        assertTrue(reply.text, reply.text.startsWith("refused"));
        assertEquals(1, SocialService.posts(SocialService.FACEBOOK).size());
    }

    @Test
    public void twitterSharesUntilItsSwitchOffIsConfirmed() {
        Activity settings = openSettings();
        flip(settings, "Twitter");
        Activity cellar = openCellar();
        // With no reply, no callback is installed, and the post is counted right after the share
        // has settled.
        share(cellar, "Twitter", null);
        assertEquals(Collections.singletonList(CELLAR_POST), SocialService.posts(SocialService.TWITTER));
        assertTrue(SocialService.posts(SocialService.FACEBOOK).isEmpty());

        flip(settings, "Twitter");
        // The Twitter confirmation is titled just "Twitter", as asserted.
        assertEquals("Twitter", answer(R.id.positive));
        assertFalse(storage().getTwitterPublisher().isConnected());
        share(cellar, "Twitter", null);
        assertEquals(1, SocialService.posts(SocialService.TWITTER).size());
    }

    @Test
    public void settingsOpenedAgainAsksOnceBeforeDisconnecting() {
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createStartIntent(AppHost.app())).setup();
        // Held, as memory holds it until collected, so a listener it left registered would still run.
        Fragment oldScreen = first.get().getFragmentManager().findFragmentById(R.id.integration_settings);
        // The old screen is destroyed but still referenced; the new screen must show exactly one
        // dialog for one switch-off.
        first.pause().stop().destroy();

        Activity settings = openSettings();
        flip(settings, "Facebook");
        flip(settings, "Facebook");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        answer(R.id.positive);
        assertFalse(storage().getFacebookPublisher().isConnected());
        // Keeps oldScreen in use until the end of the test, so it cannot be collected earlier.
        assertNotNull(oldScreen);
    }

    @Test
    public void theChosenStartScreenIsTheOneStartActivityOpens() {
        Activity settings = openSettings();
        flip(settings, "Start screen");
        // Flipping "Start screen" shows an AlertDialog list; the choice is clicked at its own
        // position with id 0.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        View choice = AppHost.findByText(choices, "Timed partners screen");
        choices.performItemClick(choice, choices.getPositionForView(choice), 0);
        AppHost.settle();

        // A new StartActivity must start PartnersActivity once the timed partners screen is
        // chosen.
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(PartnersActivity.class.getName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    private static PublishersStorage storage() {
        // A new instance on every call, so each check reads what the app has stored at that
        // moment.
        return new PublishersStorage(AppHost.app());
    }

    private static Activity openSettings() {
        return AppHost.open(SettingsActivity.createStartIntent(AppHost.app()));
    }

    private static void flip(Activity settings, String title) {
        assertTrue(title, AppHost.tap(settings, title));
    }

    /**
     * Whether the switch in the settings row with this title shows on.
     */
    private static boolean isOn(Activity settings, String title) {
        // Animations are run first. Then the loop climbs from the title's view to the row that is
        // the ListView's direct child, so the row's switch is found and not a switch elsewhere.
        AppHost.animate(settings);
        View row = AppHost.findByText(settings.getWindow().getDecorView(), title);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return checked(row);
    }

    /**
     * Depth-first search that returns true if any CompoundButton in the subtree is checked; a
     * subtree with no CompoundButton gives false.
     */
    private static boolean checked(View view) {
        if (view instanceof CompoundButton) {
            return ((CompoundButton) view).isChecked();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (checked(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Presses a button of the confirmation on screen and returns the question it asked.
     */
    private static String answer(int button) {
        // The latest dialog must be showing; its title is read before the click, and after
        // settling the dialog must have closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String question = ((TextView) dialog.findViewById(R.id.title)).getText().toString();
        assertTrue(dialog.findViewById(button).performClick());
        AppHost.settle();
        assertFalse(dialog.isShowing());
        return question;
    }

    private static Activity openCellar() {
        // Syncs first, then polls until the title equals CELLAR, because the title is set after
        // the screen opens.
        AppHost.sync();
        Activity cellar = AppHost.open(CellarDetailsActivity.createStartIntent(AppHost.app(), 101));
        assertTrue(AppHost.waitFor(() -> CELLAR.contentEquals(cellar.getTitle())));
        return cellar;
    }

    /**
     * Opens the cellar's share menu and picks a network. With a reply given, the Facebook
     * publisher picked reports to it before the screen publishes.
     */
    private static void share(Activity cellar, String network, Reply reply) {
        Menu menu = ((Toolbar) cellar.findViewById(R.id.toolbar)).getMenu();
        MenuItem shareItem = menu.findItem(R.id.pick_action_provider);
        // The callback casts to FacebookSocialPublisher, so a reply is passed only when picking
        // Facebook. It then hands the publisher to the activity's own onSocialSelected, so
        // publishing goes on as usual.
        if (reply != null) {
            ((CustomActionProvider) MenuItemCompat.getActionProvider(shareItem)).setCallback((SocialPublisher publisher) -> {
                ((FacebookSocialPublisher) publisher).setRequestListener(reply);
                ((CustomActionProvider.Callback) cellar).onSocialSelected(publisher);
            });
        }
        // Opens the share submenu; its items are then matched to the network by title.
        assertTrue(menu.performIdentifierAction(R.id.pick_action_provider, 0));
        MenuBuilder networks = (MenuBuilder) shareItem.getSubMenu();
        for (int i = 0; i < networks.size(); i++) {
            if (network.contentEquals(networks.getItem(i).getTitle())) {
                assertTrue(networks.performItemAction(networks.getItem(i), 0));
                AppHost.settle();
                return;
            }
        }
        // Reached only when no submenu item title matches the network asked for.
        throw new AssertionError(network + " is not in the share menu");
    }

    /**
     * Every outcome writes text, so a poll for non-null ends on success and on any failure. The
     * field is volatile so a write from another thread is seen by the poll.
     */
    private static class Reply implements AsyncFacebookRunner.RequestListener {

        volatile String text;

        @Override
        public void onComplete(String response) {
            text = response;
        }

        @Override
        public void onIOException(IOException e) {
            // IO failures share the "io " prefix; Facebook errors get "refused: ", which is the
            // prefix the tests check.
            text = "io " + e;
        }

        @Override
        public void onFileNotFoundException(FileNotFoundException e) {
            text = "io " + e;
        }

        @Override
        public void onMalformedURLException(MalformedURLException e) {
            text = "io " + e;
        }

        @Override
        public void onFacebookError(FacebookError e) {
            text = "refused: " + e.getMessage();
        }
    }
}
