/**
 * Parameters in this package count as non-null unless marked nullable.
 */
@ParametersAreNonnullByDefault
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.e1c.annotations.ParametersAreNonnullByDefault;
