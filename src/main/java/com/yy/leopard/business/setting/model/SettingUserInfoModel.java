/*
 * Fetches settings, VIP, friend-grade, task and profile data over HttpApiManger and publishes each
 * result to its own LiveData, which the getters expose to observers. All of those LiveData fields
 * are created in onCreate, so it must run before any request or getter is used; otherwise the
 * getters return null and the callbacks throw. getUserLevel also syncs the stored user's VIP level
 * and posts EventBus events when it changes. reloadVipLevel polls getUserLevel on a timer held in
 * the shared disposable field, which getUserLevel, reloadVipLevel and onCleared can all cancel.
 * requestIntentionData is the exception, returning a fresh LiveData on each call.
 */
package com.yy.leopard.business.setting.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.youyuan.engine.core.viewmodel.BaseViewModel;
import com.yy.leopard.bizutils.ResultCallBack;
import com.yy.leopard.bizutils.ToolsUtil;
import com.yy.leopard.bizutils.UserInfoManager;
import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.business.msg.chat.bean.GetObjectiveInfoResponse;
import com.yy.leopard.business.pay.UserSmallVipLevelChangedEvent;
import com.yy.leopard.business.pay.UserVipLevelChangedEvent;
import com.yy.leopard.business.setting.bean.MyTaskStatusResponse;
import com.yy.leopard.business.setting.response.BatchUserVipLevelResponse;
import com.yy.leopard.business.setting.response.FriendGradeResponese;
import com.yy.leopard.business.setting.response.SettingUserInfoResponse;
import com.yy.leopard.business.setting.response.UserVipLevelResponse;
import com.yy.leopard.business.space.response.AboutMeResponse;
import com.yy.leopard.entities.User;
import com.yy.leopard.http.HttpApiManger;
import com.yy.leopard.http.callback.base.GeneralRequestCallBack;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import f4.CollectionUtils;

public class SettingUserInfoModel extends BaseViewModel {
    private MutableLiveData<SettingUserInfoResponse> userInfoLiveData;
    private MutableLiveData<SettingUserInfoResponse> otherUserInfoLiveData;
    private MutableLiveData<UserVipLevelResponse> mUserLevelData;
    private MutableLiveData<AboutMeResponse> mAboutMeLiveData;
    private MutableLiveData<BatchUserVipLevelResponse> batchUserInfoLiveData;
    private MutableLiveData<FriendGradeResponese> mFriendGradeLiveData;
    private MutableLiveData<MyTaskStatusResponse> myTaskStatusData;
    /**
     * Holds the polling subscription from reloadVipLevel. Within this class it is cancelled only
     * through disposable().
     */
    public Disposable disposable;

    @Override
    public void onCreate() {
        userInfoLiveData = new MutableLiveData<>();
        mUserLevelData = new MutableLiveData<>();
        mAboutMeLiveData = new MutableLiveData<>();
        batchUserInfoLiveData = new MutableLiveData<>();
        otherUserInfoLiveData = new MutableLiveData<>();
        mFriendGradeLiveData = new MutableLiveData<>();
        myTaskStatusData = new MutableLiveData<>();
    }

    /**
     * Delegates with sourceFrom set to 0.
     */
    public void getSettingUserInfo() {
        getSettingUserInfo(0);
    }

    /**
     * Only onSuccess is overridden, so on failure userInfoLiveData keeps its previous value and
     * observers get nothing new. The same holds for the other-user, batch VIP, friend-grade and
     * task-status requests below.
     */
    public void getSettingUserInfo(int sourceFrom) {
        HashMap<String, Object> requestData = new HashMap<>();
        requestData.put("sourceFrom", sourceFrom);
        HttpApiManger.getInstance().h("/setting/getUserSettingInfor", requestData, new GeneralRequestCallBack<SettingUserInfoResponse>() {
            @Override
            public void onSuccess(SettingUserInfoResponse response) {
                userInfoLiveData.setValue(response);
            }
        });

    }

    public MutableLiveData<SettingUserInfoResponse> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    public MutableLiveData<SettingUserInfoResponse> getOtherUserInfoLiveData() {
        return otherUserInfoLiveData;
    }

    public MutableLiveData<UserVipLevelResponse> getUserLevelData() {
        return mUserLevelData;
    }

    /**
     * sourcesFrom is sent as a String, while getSettingUserInfo sends its sourceFrom as an int
     * under the same key.
     */
    public void getOtherUserSettingInfo(long otherUserId, String sourcesFrom) {
        HashMap<String, Object> requestData = new HashMap<>();
        requestData.put("otherUserId", otherUserId);
        requestData.put("sourceFrom", sourcesFrom);
        HttpApiManger.getInstance().h("/setting/getOtherUserSettingInfor", requestData, new GeneralRequestCallBack<SettingUserInfoResponse>() {
            @Override
            public void onSuccess(SettingUserInfoResponse response) {
                otherUserInfoLiveData.setValue(response);
            }
        });

    }

    public void getUserLevel() {
        HashMap<String, Object> requestData = new HashMap<>();
        HttpApiManger.getInstance().h("/pay/vipLevel", requestData, new GeneralRequestCallBack<UserVipLevelResponse>() {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                UserVipLevelResponse baseResponse = new UserVipLevelResponse();
                baseResponse.setStatus(code);
                baseResponse.setToastMsg(message);
                mUserLevelData.setValue(baseResponse);
            }

            @Override
            public void onSuccess(UserVipLevelResponse response) {
                // The level checks run only for status 0. Any other status is published as
                // received, with vipLevelChanged left unset.
                if (response.getStatus() == 0) {
                    if (UserUtil.getUserVipLevel() != response.getVipLevel()) {//vip等级发生变化，则更新
                        // oldLevel is read before the update because the result callback reads the
                        // level again after the update. Example: stored level 0 and response level
                        // 2 mark the response as changed and, once update reports back, post an
                        // event with level 2 and old level 0.
                        final int oldLevel = UserUtil.getUserVipLevel();
                        // A level change ends any running reloadVipLevel poll, so the remaining
                        // ticks do not request again.
                        disposable();
                        final User user = new User();
                        user.setVipLevel(response.getVipLevel());
                        UserUtil.update(user, new ResultCallBack<long[]>() {
                            @Override
                            public void result(long[] values) {
                                UserVipLevelChangedEvent event = new UserVipLevelChangedEvent(UserUtil.getUserVipLevel());
                                event.setOldLevel(oldLevel);
                                EventBus.getDefault().post(event);
                            }
                        });
                        // The flag is set at once, before UserUtil.update reports back, so
                        // observers may see it before the event is posted.
                        response.setVipLevelChanged(true);
                    } else {
                        response.setVipLevelChanged(false);
                    }
                    // The small level is compared independently of the main level. When they
                    // differ, only the vipTypeWrapper on the object from UserUtil.getUser() is set
                    // before the event is posted, without going through UserUtil.update.
                    if (UserUtil.getUserSmallVipLevel() != response.getSmallVipLevel()) {
                        UserUtil.getUser().setVipTypeWrapper(response.getVipTypeWrapper());
                        EventBus.getDefault().post(new UserSmallVipLevelChangedEvent());
                    }
                }
                mUserLevelData.setValue(response);
            }
        });

    }

    /**
     * Cancels the current subscription only if it exists and is still live; a null or
     * already-disposed one is a no-op. The field itself is not cleared.
     */
    private void disposable() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void aboutMe(long otherUserId) {
        // Returns without making a request unless ToolsUtil.isDebug() is true, which leaves
        // mAboutMeLiveData unchanged.
        if(!ToolsUtil.isDebug()){
            return;
        }
        HashMap<String, Object> requestData = new HashMap<>(1);
        requestData.put("otherUserId", otherUserId);
        HttpApiManger.getInstance().h("/zone/abouteMe", requestData, new GeneralRequestCallBack<AboutMeResponse>() {
            @Override
            public void onFailure(int code, String message) {
                // A failure, a null response and a non-zero status all publish null, so observers
                // must handle null. Only the non-zero status case passes its toast message to
                // ToolsUtil.L first.
                mAboutMeLiveData.setValue(null);
            }

            @Override
            public void onSuccess(AboutMeResponse response) {
                if (response != null) {
                    if (response.getStatus() == 0) {
                        mAboutMeLiveData.setValue(response);
                    } else {
                        ToolsUtil.L(response.getToastMsg());
                        mAboutMeLiveData.setValue(null);
                    }
                } else {
                    mAboutMeLiveData.setValue(null);
                }
            }
        });

    }

    public MutableLiveData<AboutMeResponse> getAboutMeLiveData() {
        return mAboutMeLiveData;
    }

   public void queryVipLevel(List<String> userIds) {
        // A null or empty list sends nothing. Unlike the String overload, this one has no isMan
        // check.
        if (CollectionUtils.isEmpty(userIds)) {
            return;
        }
        // Joins the IDs with commas and no trailing separator, so "12", "34", "56" becomes
        // "12,34,56".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < userIds.size(); i++) {
            builder.append(userIds.get(i));
            if (i != userIds.size() - 1) {
                builder.append(",");
            }
        }
        requestBatchUserVip(builder.toString());
    }
    /**
     * Returns early when UserUtil.isMan() is true. Otherwise the string goes to the server as
     * given, with no empty check.
     */
    public void queryVipLevel(String userIds) {
        if(UserUtil.isMan()){
            return;
        }
        requestBatchUserVip(userIds);
    }

    private void requestBatchUserVip(String userIds) {
        HashMap<String, Object> requestData = new HashMap<>();
        requestData.put("userIds", userIds);
        HttpApiManger.getInstance().h("/pay/getVipLevel", requestData, new GeneralRequestCallBack<BatchUserVipLevelResponse>() {
            @Override
            public void onSuccess(BatchUserVipLevelResponse response) {
                batchUserInfoLiveData.setValue(response);
            }
        });
    }

    public MutableLiveData<BatchUserVipLevelResponse> getBatchUserInfoLiveData() {
        return batchUserInfoLiveData;
    }

    public void getFriendGrade(final String toUserId) {
        HashMap<String, Object> requestData = new HashMap<>();
        requestData.put("toUserId", toUserId);
        HttpApiManger.getInstance().h("/vip/getFriendGrade", requestData, new GeneralRequestCallBack<FriendGradeResponese>() {
            @Override
            public void onSuccess(FriendGradeResponese response) {
                // toUserId and the returned friendship value are passed to UserInfoManager.g
                // before observers are notified.
                UserInfoManager.g(toUserId, response.getFriendShipVal());
                mFriendGradeLiveData.setValue(response);
            }
        });
    }

    public MutableLiveData<FriendGradeResponese> getFriendGradeLiveData() {
        return mFriendGradeLiveData;
    }

    public void myTaskStatus() {
        // Uses the i variant with no request map, like requestIntentionData.
        HttpApiManger.getInstance().i("/task/myTaskStatus", new GeneralRequestCallBack<MyTaskStatusResponse>() {
            @Override
            public void onSuccess(MyTaskStatusResponse response) {
                myTaskStatusData.setValue(response);
            }
        });

    }

    public MutableLiveData<MyTaskStatusResponse> getMyTaskStatusData() {
        return myTaskStatusData;
    }

    public void reloadVipLevel() {
        disposable();
        // Emits 1, 2 and 3 at 0, 2 and 4 seconds on the io scheduler, with callbacks on the main
        // thread, so getUserLevel runs up to three times. Any earlier poll is cancelled first, and
        // a detected level change cancels the remaining ticks.
        disposable = Observable.intervalRange(1, 3, 0, 2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        getUserLevel();
                    }
                });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Stops a pending poll when the ViewModel is cleared, so no tick calls getUserLevel
        // afterwards.
        disposable();
    }

    public LiveData<GetObjectiveInfoResponse> requestIntentionData() {
        // A new LiveData is created on each call and returned before the response arrives. On
        // failure the message goes to ToolsUtil.N and this LiveData never receives a value.
        final MutableLiveData<GetObjectiveInfoResponse> liveData = new MutableLiveData<>();
        HttpApiManger.getInstance().i("/setting/getObjectiveInfo", new GeneralRequestCallBack<GetObjectiveInfoResponse>() {
            @Override
            public void onFailure(int code, String message) {
                ToolsUtil.N(message);
            }

            @Override
            public void onSuccess(GetObjectiveInfoResponse response) {
                liveData.setValue(response);
            }
        });
        return liveData;
    }
}
