/** Stand-in for the xUtils 2.x RequestParams (replacement in stubs/sdk): the app only declares a field of this type (task.BaseTask) and never fills it. */
package com.lidroid.xutils.http;

public class RequestParams {
}
