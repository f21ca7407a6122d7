package com.liulishuo.normandy.hongyear.mine
