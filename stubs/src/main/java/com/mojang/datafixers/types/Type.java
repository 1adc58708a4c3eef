// Stand-in for DataFixerUpper: com.mojang.datafixers.types.Type (only passed as null).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
