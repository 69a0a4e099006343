/*
 * Robolectric tests of the settings model against a local backend stub that answers from a
 * per-test copy of a properties file. Appending lines to that copy changes later answers. Each
 * check starts a request and pumps the main looper until the observed LiveData has enough values.
 * It then inspects those values, the stored user, EventBus events and toasts. signIn writes user
 * 1001 with VIP level 2 through UserUtil.update and waits until the user can be read back.
 */
package com.yy.leopard.business.setting.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.youyuan.engine.core.viewmodel.ModelProvider;
import com.yy.http.ApiConfig;
import com.yy.leopard.MainActivity;
import com.yy.leopard.bizutils.UserInfoManager;
import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.business.pay.UserSmallVipLevelChangedEvent;
import com.yy.leopard.business.pay.UserVipLevelChangedEvent;
import com.yy.leopard.business.setting.response.UserVipLevelResponse;
import com.yy.leopard.entities.User;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingUserInfoModelTest {
    private final List<Object> events = new ArrayList<>();
    private File data;
    private BackendStub backend;
    private SettingUserInfoModel model;

    @Before
    public void start() throws Exception {
        // A fresh copy per test keeps appended lines out of other tests and out of the checked-in
        // file.
        data = File.createTempFile("data", ".properties");
        Files.write(data.toPath(), Files.readAllBytes(new File("stubs/backend/data.properties").toPath()));
        backend = new BackendStub(0, 0, data.getPath());
        // Every request HttpApiManger builds now goes to the stub's bound HTTP port.
        ApiConfig.getInstance().setBaseUrl("http://127.0.0.1:" + backend.http.getAddress().getPort());
        model = ModelProvider.getModel(Robolectric.buildActivity(MainActivity.class).setup().get(), SettingUserInfoModel.class);
        // The Object-typed subscriber records every posted event, in order.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() throws Exception {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    private static void waitFor(BooleanSupplier done) {
        // Gives up after 10 s. Each pass runs the tasks queued on the main looper, where observeOn
        // delivers results.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.yield()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the request and waits until the LiveData has got count values. */
    private static <T> List<T> values(LiveData<T> data, int count, Runnable request) {
        List<T> values = new ArrayList<>();
        data.observeForever(values::add);
        // observeForever hands over any value already held at once; clearing it means only answers
        // to this request are counted.
        values.clear();
        request.run();
        waitFor(() -> values.size() >= count);
        return values;
    }

    private static <T> T next(LiveData<T> data, Runnable request) {
        return values(data, 1, request).get(0);
    }

    private void signIn(int sex) throws Exception {
        User user = new User();
        user.setUserId(1001);
        user.setSex(sex);
        user.setVipLevel(2);
        UserUtil.update(user, ids -> { });
        // update writes off the main thread, so wait until the row is readable.
        waitFor(() -> UserUtil.getUser() != null);
    }

    private void setData(String line) throws Exception {
        Files.write(data.toPath(), Collections.singletonList(line), StandardOpenOption.APPEND);
    }

    @Test
    public void settingInfoOfSelfAndOthers() {
        assertEquals(0, next(model.getUserInfoLiveData(), model::getSettingUserInfo).getStatus());
        assertEquals(0, next(model.getOtherUserInfoLiveData(), () -> model.getOtherUserSettingInfo(1002, "1")).getStatus());
        // User 9 is unknown to the stub, whose answer carries that message.
        assertEquals("No user 9", next(model.getOtherUserInfoLiveData(), () -> model.getOtherUserSettingInfo(9, "1")).getToastMsg());
    }

    @Test
    public void changedVipLevelIsStoredAndPosted() throws Exception {
        signIn(1);
        // After this line the stub reports a different VIP level for user 1001.
        setData("user.1001=1,4,1");
        assertTrue(next(model.getUserLevelData(), model::getUserLevel).isVipLevelChanged());
        // Two events arrive: the small-level change first, then the VIP change from signIn's level
        // 2 to 4.
        waitFor(() -> events.size() == 2);
        assertTrue(events.get(0) instanceof UserSmallVipLevelChangedEvent);
        assertEquals(1, UserUtil.getUserSmallVipLevel());
        UserVipLevelChangedEvent changed = (UserVipLevelChangedEvent) events.get(1);
        assertEquals(4, changed.getNewLevel());
        assertEquals(2, changed.getOldLevel());
        // Re-opening the table drops the cached user, so the level is read from the database and
        // must have been stored.
        UserUtil.init(RuntimeEnvironment.getApplication());
        assertEquals(4, UserUtil.getUserVipLevel());
    }

    @Test
    public void sameLevelNonzeroStatusAndFailureChangeNothing() throws Exception {
        signIn(1);
        setData("user.1001=1,2,0");
        assertEquals(false, next(model.getUserLevelData(), model::getUserLevel).isVipLevelChanged());
        setData("account=9");
        // With this line the stub answers with status 1, which must change nothing.
        assertEquals(1, next(model.getUserLevelData(), model::getUserLevel).getStatus());
        // The extra path segment makes the stub answer 404. The model still posts a response
        // carrying the HTTP code and message.
        ApiConfig.getInstance().setBaseUrl(ApiConfig.getInstance().getBaseUrl() + "/none");
        UserVipLevelResponse failed = next(model.getUserLevelData(), model::getUserLevel);
        assertEquals(404, failed.getStatus());
        assertEquals("Not Found", failed.getToastMsg());
        assertTrue(events.isEmpty());
        assertEquals(2, UserUtil.getUserVipLevel());
    }

    @Test
    public void reloadPollsThreeTimesUntilLevelChangesOrClear() throws Exception {
        signIn(1);
        setData("user.1001=1,2,0");
        // While the level stays the same, reloadVipLevel yields three answers.
        values(model.getUserLevelData(), 3, model::reloadVipLevel);
        setData("user.1001=1,5,0");
        List<UserVipLevelResponse> polled = values(model.getUserLevelData(), 1, model::reloadVipLevel);
        long end = System.currentTimeMillis() + 4500;
        // Waiting 4.5 s shows that a changed level stops polling after its first answer.
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, polled.size());
        model.reloadVipLevel();
        // Clearing must dispose the polling just restarted.
        model.onCleared();
        assertTrue(model.disposable.isDisposed());
    }

    @Test
    public void aboutMe() {
        assertEquals(0, next(model.getAboutMeLiveData(), () -> model.aboutMe(1002)).getStatus());
        // For an unknown user a null is posted and the stub's message is shown as a toast.
        assertNull(next(model.getAboutMeLiveData(), () -> model.aboutMe(9)));
        assertEquals("No user 9", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void batchVipLevels() throws Exception {
        signIn(1);
        assertEquals(0, next(model.getBatchUserInfoLiveData(), () -> model.queryVipLevel(Arrays.asList("1001", "1003"))).getStatus());
        assertEquals(0, next(model.getBatchUserInfoLiveData(), () -> model.queryVipLevel("1002")).getStatus());
    }

    @Test
    public void skippedRequestsAreNotSent() throws Exception {
        signIn(0);
        // Request.Builder rejects a URL without a scheme, so any request built here throws and
        // fails the test.
        ApiConfig.getInstance().setBaseUrl("unsendable");
        // An empty id list must be skipped.
        model.queryVipLevel(new ArrayList<>());
        // After signIn(0) the user is a man per UserUtil.isMan, and this single-id query must be
        // skipped too.
        model.queryVipLevel("1002");
        // Clearing the flags makes ToolsUtil.isDebug false, and aboutMe must then send nothing.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags = 0;
        model.aboutMe(1002);
    }

    @Test
    public void friendGrade() {
        assertEquals(35, next(model.getFriendGradeLiveData(), () -> model.getFriendGrade("1002")).getFriendShipVal());
        // The parsed value is also recorded in UserInfoManager under the user id.
        assertEquals(35, (int) UserInfoManager.friendShipVals.get("1002"));
    }

    @Test
    public void myTaskStatus() {
        assertEquals(0, next(model.getMyTaskStatusData(), model::myTaskStatus).getStatus());
    }

    @Test
    public void intentionDataComesInANewLiveDataEachCall() {
        LiveData<?> first = model.requestIntentionData();
        assertNotSame(first, model.requestIntentionData());
        waitFor(() -> first.getValue() != null);
        // A failing request must surface its HTTP message as a toast.
        ApiConfig.getInstance().setBaseUrl(ApiConfig.getInstance().getBaseUrl() + "/none");
        model.requestIntentionData();
        waitFor(() -> "Not Found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
