package com.liulishuo.normandy.hongyear.reading
