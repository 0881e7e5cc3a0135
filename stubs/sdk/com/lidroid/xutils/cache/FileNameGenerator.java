/** Stand-in for the xUtils 2.x FileNameGenerator (replacement in stubs/sdk): names the disk cache file of an image uri. */
package com.lidroid.xutils.cache;

public interface FileNameGenerator {
    String generate(String key);
}
