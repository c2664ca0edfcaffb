// Stand-in for the ByteDance ad SDK's full-screen video screen (not served by any registry): the
// same blank video screen as TTRewardVideoActivity, under the name the app looks for.
package com.bytedance.sdk.openadsdk.activity;

public class TTFullScreenVideoActivity extends TTRewardVideoActivity {
}
