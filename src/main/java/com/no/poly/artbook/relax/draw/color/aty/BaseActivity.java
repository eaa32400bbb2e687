/*
 * Base screen that ties page tracking, background music and the ad helper to the activity
 * lifecycle, on top of its parent's fullscreen setup. onResume and onPause mirror each other: each
 * reports a page start or end, initializes the shared analytics agent when it is not ready, and
 * hands a resume or pause task to TaskRunner, logging failures instead of throwing them. Music
 * resumes on every onResume, while onStop pauses it only when the app has left the foreground, so
 * moving between the app's own activities keeps it playing.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.garvotix.kreditcash.AdUtils;
import com.no.poly.artbook.relax.draw.color.view.AnalyticsAgent;
import com.no.poly.artbook.relax.draw.color.view.AnalyticsConfig;
import com.no.poly.artbook.relax.draw.color.view.DebugLog;
import com.no.poly.artbook.relax.draw.color.view.PauseTask;
import com.no.poly.artbook.relax.draw.color.view.ResumeTask;
import com.no.poly.artbook.relax.draw.color.view.SoundManager;
import com.no.poly.artbook.relax.draw.color.view.TaskRunner;

import java.util.Iterator;
import java.util.List;

public abstract class BaseActivity extends BaseFullscreenActivity {

    public BaseActivity() {
    }

    public BaseActivity(int layoutId) {
        super(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent agent = AnalyticsAgent.AgentFactory.getInstance();
        // Any Throwable from tracking or agent setup is caught here, so a tracking failure never
        // stops the music and ad-context calls after the try.
        try {
            if (AnalyticsConfig.pageTrackingEnabled) {
                if (agent.pageTracker != null) {
                    agent.pageTracker.onPageStart(BaseActivity.this.getClass().getName());
                }
            }
            // The agent is initialized lazily with this activity when either readiness flag is
            // false; once both are true, later resumes skip init.
            if (!agent.contextReady || !agent.configReady) {
                agent.init(BaseActivity.this);
            }
            ResumeTask resumeTask = new ResumeTask(agent, BaseActivity.this);
            TaskRunner.execute(resumeTask);
        } catch (Throwable e) {
            DebugLog.error("Exception occurred in Mobclick.onResume(). ", e);
        }
        SoundManager.SingletonHolder.getInstance().playBgm();
        AdUtils.setContx(this);
    }


    @Override
    public void onStop() {
        super.onStop();

        // - 应用退到background的时候，我们需要暂停播放背景音乐，退到foreground的时候需要继续播放
        // 但这需要注意的是：如果应用是启动了一个activity跳转到另一个的话，我们的代码也会在onStop中执行

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, which is checked below; this first step only
        // asks whether this app's own process, matched by process name, has foreground importance.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        boolean isAppRunningForeground = false;
        // 第一步判断是否运行在前台
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(getApplicationInfo().processName)) {
                    isAppRunningForeground = true;
                    break;
                }
            }
        }

        // 第二步判断此APP的activity是否是在前台
        if (isAppRunningForeground) {
            // 获取最顶端的activity
            String topActivityName = "";
            // Only the top task is requested; the pause is skipped when its top activity belongs
            // to this package, as when one of the app's activities opens another and the first one
            // stops.
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
            if (runningTaskInfo != null && !runningTaskInfo.isEmpty()) {
                ComponentName topActivity = runningTaskInfo.get(0).topActivity;
                topActivityName = topActivity.getPackageName();
            }
            if (topActivityName.equals(getPackageName())) {
                // 最顶端的activity仍属于本应用，不处理
                return;
            }
        }
        // Reached when the process is not in the foreground or the top activity's package differs
        // from this one.
        SoundManager.SingletonHolder.getInstance().pauseBgm();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent agent = AnalyticsAgent.AgentFactory.getInstance();
        try {
            if (AnalyticsConfig.pageTrackingEnabled) {
                if (agent.pageTracker != null) {
                    agent.pageTracker.onPageEnd(BaseActivity.this.getClass().getName());
                }
            }
            if (!agent.contextReady || !agent.configReady) {
                agent.init(BaseActivity.this);
            }
            PauseTask pauseTask = new PauseTask(agent, BaseActivity.this);
            TaskRunner.execute(pauseTask);
        } catch (Throwable e) {
            // Unlike onResume, the failure is logged only when DebugLog.enabled is set; background
            // music is not paused here but in onStop.
            if (DebugLog.enabled) {
                DebugLog.error("Exception occurred in Mobclick.onRause(). ", e);
            }
        }
    }
}
