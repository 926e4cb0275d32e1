@ParametersAreNonnullByDefault
package com.e1c.g5rt.usermanager.app.external;

import com.e1c.annotations.ParametersAreNonnullByDefault;
